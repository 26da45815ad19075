package com.sy277.app.core.remote.repository.main;

import com.sy277.app.core.api.ApiRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.game.GameListVo;
import com.sy277.app.core.data.model.mainpage.BtGameIndexVo;

import java.util.TreeMap;

/** The BT home feed: its modules (game_index) and the pages of the full BT game list (game_list). */
public class BtGameApi extends ApiRepository {

    /**
     * Both requests send this same game_type, so the feed and the full list cover the same games.
     */
    private static final int GAME_TYPE_BT = 1;

    public void loadBtGames(DataCallback2 callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "game_index");
        params.put("game_type", String.valueOf(GAME_TYPE_BT));
        send(params, BtGameIndexVo.class, callback);
    }

    /** Page page (from 1) of limit games. */
    public void loadBtGameList(int page, int limit, DataCallback2 callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "game_list");
        params.put("game_type", String.valueOf(GAME_TYPE_BT));
        params.put("page", String.valueOf(page));
        // limit is sent under the name pagecount.
        params.put("pagecount", String.valueOf(limit));
        send(params, GameListVo.class, callback);
    }
}
