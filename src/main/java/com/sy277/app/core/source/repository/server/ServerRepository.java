package com.sy277.app.core.source.repository.server;

import com.sy277.app.core.api.ApiRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.game.ServerListVo;

import java.util.TreeMap;

/**
 * Server schedule requests.
 */
public class ServerRepository extends ApiRepository {

    /**
     * One page of the servers of a game type (0 = all types) opening on day dt: "today",
     * "tomorrow" or "lishi" (before today).
     */
    public void requestServerList(int gameType, String dt, int page, int pageCount, DataCallback2 callback) {
        // This map starts empty instead of from params(), so it carries only api and the fields
        // put below.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "server_list");
        params.put("game_type", String.valueOf(gameType));
        // dt must be one of the three values listed above.
        params.put("dt", dt);
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, ServerListVo.class, callback);
    }
}
