package com.sy277.app.core.data.model.game.search;

import com.sy277.app.core.data.model.game.GameInfoVo;

/**
 * The short form of a game in the search-as-you-type list, with the typed keyword to highlight.
 */
public class GameSimpleInfoVo {

    private final GameInfoVo gameInfoVo;
    private String searchValue;

    /**
     * gameInfoVo must not be null, because every getter below reads through it.
     */
    public GameSimpleInfoVo(GameInfoVo gameInfoVo) {
        this.gameInfoVo = gameInfoVo;
    }

    /** The full game this row stands for. */
    public GameInfoVo getGameInfoVo() {
        return gameInfoVo;
    }

    public int getGameid() {
        return gameInfoVo.getGameid();
    }

    public String getGamename() {
        return gameInfoVo.getGamename();
    }

    public String getGameicon() {
        return gameInfoVo.getGameicon();
    }

    public int getGame_type() {
        return gameInfoVo.getGame_type();
    }

    /**
     * This is null until setSearchValue is called. It is set apart from the game, after
     * construction.
     */
    public String getSearchValue() {
        return searchValue;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }
}
