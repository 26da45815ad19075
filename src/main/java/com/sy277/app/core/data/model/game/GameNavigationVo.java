package com.sy277.app.core.data.model.game;

/**
 * A game genre (tag) that games can be filtered by.
 */
public class GameNavigationVo {

    /**
     * There are no setters, so the values come only from the reply. genre_id is the value a filter
     * uses, and genre_name is the text shown.
     */
    private int genre_id;
    private String genre_name;

    public int getGenre_id() {
        return genre_id;
    }

    public String getGenre_name() {
        return genre_name;
    }
}
