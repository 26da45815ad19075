package com.sy277.app.core.data.model.mainpage.boutique;

import com.sy277.app.core.data.model.game.GameInfoVo;

import java.util.List;

/**
 * The hand-picked (精品) games of one game type, shown as a row of icons.
 */
public class BoutiqueGameListVo {

    private List<GameInfoVo> data;
    private int game_type;

    /**
     * getFeedItems builds it only from a non-empty list. The list is kept, not copied.
     */
    public BoutiqueGameListVo(List<GameInfoVo> data, int game_type) {
        this.data = data;
        this.game_type = game_type;
    }

    public List<GameInfoVo> getData() {
        return data;
    }

    public int getGame_type() {
        return game_type;
    }
}
