package com.sy277.app.core.data.model.game.detail;

import com.sy277.app.core.data.model.game.GameInfoVo;

import java.util.List;

/**
 * "Players of this game also like" block of the game detail.
 */
public class GameLikeListVo {
    private List<GameInfoVo> like_game_list;

    /**
     * The same list object as GameInfoVo.like_game_list, which may be null.
     */
    public GameLikeListVo(List<GameInfoVo> like_game_list) {
        this.like_game_list = like_game_list;
    }

    public List<GameInfoVo> getLike_game_list() {
        return like_game_list;
    }
}
