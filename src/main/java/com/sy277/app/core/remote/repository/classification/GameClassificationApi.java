package com.sy277.app.core.remote.repository.classification;

import com.sy277.app.core.api.ApiRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.classification.GameTabListVo;
import com.sy277.app.core.data.model.game.GameListVo;

import java.util.TreeMap;

/** The category page: every genre (game_genres) and the pages of a game type's games of one genre (game_list). */
public class GameClassificationApi extends ApiRepository {

    public void loadGenres(DataCallback2 callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "game_genres");
        send(params, GameTabListVo.class, callback);
    }

    /** Page page (from 1) of the games of gameType; genreId null for every genre. */
    public void loadGameList(String gameType, String genreId, int page, int pageCount, DataCallback2 callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "game_list");
        params.put("game_type", gameType);
        // genre_id is left out rather than sent empty, and leaving it out is what asks for every
        // genre.
        if (genreId != null) params.put("genre_id", genreId);
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, GameListVo.class, callback);
    }
}
