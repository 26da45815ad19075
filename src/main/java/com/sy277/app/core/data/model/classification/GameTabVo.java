package com.sy277.app.core.data.model.classification;

import java.util.Arrays;

/**
 * One genre of the category page and of GenreFilterDialog.
 */
public class GameTabVo {

    private int genre_id;
    private String genre_name;
    /** Dialog section: 1 game types, 2 themes, 0 others (shown under the game types that have it). */
    private int type;
    /** The game types ("1" to "4", comma-separated) that have games of this genre. */
    private String game_type;

    public int getGenre_id() {
        return genre_id;
    }

    public String getGenre_name() {
        return genre_name;
    }

    public int getType() {
        return type;
    }

    /**
     * Matches whole comma-separated entries: "1,3" contains "3" but not "13". A space after a
     * comma defeats the match, and a null game_type gives false.
     */
    public boolean isContainsGameType(String gameType) {
        return game_type != null && Arrays.asList(game_type.split(",")).contains(gameType);
    }
}
