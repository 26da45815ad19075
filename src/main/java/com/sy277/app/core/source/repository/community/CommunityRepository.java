package com.sy277.app.core.source.repository.community;

import com.sy277.app.core.api.ApiRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.community.CommunityUserVo;
import com.sy277.app.core.data.model.game.GameListVo;

import java.util.TreeMap;

/**
 * Community requests: a user's profile and game footprint, the games a user played.
 */
public class CommunityRepository extends ApiRepository {

    public void getCommunityUserInfo(int uid, DataCallback2 callback) {
        TreeMap<String, String> params = params("community_user_info");
        params.put("uid", String.valueOf(uid));
        send(params, CommunityUserVo.class, callback);
    }

    public void getUserGameFootprint(int uid, int page, int pagecount, DataCallback2 callback) {
        TreeMap<String, String> params = params("community_game_footprint");
        params.put("uid", String.valueOf(uid));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pagecount));
        send(params, GameListVo.class, callback);
    }

    /** The games the user played (the Q&A server's list). */
    public void getUserPlayGameList(int uid, int page, int pagecount, DataCallback2 callback) {
        TreeMap<String, String> params = params("qa_user_played_games");
        params.put("uid", String.valueOf(uid));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pagecount));
        send(params, GameListVo.class, callback);
    }

    private static TreeMap<String, String> params(String api) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", api);
        return params;
    }
}
