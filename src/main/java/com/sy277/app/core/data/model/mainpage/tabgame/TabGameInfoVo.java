/*
 * Holds the hot and new game lists of one game type for a two-tab row. getFeedItems creates it
 * only when both lists are non-empty. With no setters, the values stay as the constructor got
 * them.
 */
package com.sy277.app.core.data.model.mainpage.tabgame;

import com.sy277.app.core.data.model.game.GameInfoVo;

import java.util.List;

/**
 * Two game lists under two tabs (hot and new) of one game type.
 */
public class TabGameInfoVo {

    private String hot_title;
    private String new_title;
    private List<GameInfoVo> hot_list;
    private List<GameInfoVo> new_list;
    private int game_type;

    /**
     * The arguments alternate: hot title, hot list, new title, new list, then the type. This
     * differs from the field order, so swapping two arguments compiles but mixes up the tabs.
     */
    public TabGameInfoVo(String hot_title, List<GameInfoVo> hot_list, String new_title, List<GameInfoVo> new_list, int game_type) {
        this.hot_title = hot_title;
        this.hot_list = hot_list;
        this.new_title = new_title;
        this.new_list = new_list;
        this.game_type = game_type;
    }

    public String getHot_title() {
        return hot_title;
    }

    public String getNew_title() {
        return new_title;
    }

    public List<GameInfoVo> getHot_list() {
        return hot_list;
    }

    public List<GameInfoVo> getNew_list() {
        return new_list;
    }

    public int getGame_type() {
        return game_type;
    }
}
