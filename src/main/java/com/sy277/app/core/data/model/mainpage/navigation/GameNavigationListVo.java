package com.sy277.app.core.data.model.mainpage.navigation;

import com.sy277.app.core.data.model.game.GameNavigationVo;

import java.util.List;

/**
 * The genres of one game type, shown as a grid of tags.
 */
public class GameNavigationListVo {

    private List<GameNavigationVo> data;
    private int game_type;

    /**
     * getFeedItems builds it only from a non-empty genre list, passing the feed's game_type.
     */
    public GameNavigationListVo(List<GameNavigationVo> data, int game_type) {
        this.data = data;
        this.game_type = game_type;
    }

    public List<GameNavigationVo> getData() {
        return data;
    }

    public int getGame_type() {
        return game_type;
    }
}
