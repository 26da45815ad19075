/*
 * Sends try-play requests through send, each built from a params map with the api name and any ids
 * or paging values as decimal strings. The general trial list and the user's own list both decode
 * into TryGameListVo. Claiming joins the chosen task ids into one comma-separated field.
 * refreshUserInfo reuses the user_info request with its own callback and writes a matching reply
 * into UserManager, so no screen callback is needed.
 */
package com.sy277.app.core.source.repository.tryplay;

import com.sy277.app.core.api.ApiRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.tryplay.TryGameInfoVo;
import com.sy277.app.core.data.model.tryplay.TryGameListVo;
import com.sy277.app.core.data.model.tryplay.TryGameRewardListVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.user.UserManager;

import java.util.List;
import java.util.TreeMap;

/**
 * Try-play (试玩赚) requests: the trial lists, a trial's detail, joining, claiming task rewards.
 */
public class TryGameRepository extends ApiRepository {

    /**
     * Fetches one page of all trials, decoded as TryGameListVo.
     */
    public void requestTryGameList(int page, int pageCount, DataCallback2 callback) {
        TreeMap<String, String> params = params("try_game_list");
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, TryGameListVo.class, callback);
    }

    /** The trials the logged-in user joined. */
    public void getMyTryGameList(int page, int pageCount, DataCallback2 callback) {
        TreeMap<String, String> params = params("try_game_my_list");
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, TryGameListVo.class, callback);
    }

    /** The latest rewards claimed by players. */
    public void requestAllTryGames(DataCallback2 callback) {
        // Despite the method's name, the reply decodes as TryGameRewardListVo, not a game list.
        send(params("try_game_rewards"), TryGameRewardListVo.class, callback);
    }

    /**
     * Fetches one trial's detail by tid, decoded as TryGameInfoVo.
     */
    public void getTryGameDetail(int tid, DataCallback2 callback) {
        TreeMap<String, String> params = params("try_game_info");
        params.put("tid", String.valueOf(tid));
        send(params, TryGameInfoVo.class, callback);
    }

    /** Claims the rewards of the tasks ttids of trial tid. */
    public void submitTryGameOrder(int tid, List<Integer> ttids, DataCallback2 callback) {
        TreeMap<String, String> params = params("try_game_claim");
        params.put("tid", String.valueOf(tid));
        // The ids are joined by hand into a single string, because the params map holds only
        // strings.
        StringBuilder ids = new StringBuilder();
        for (Integer id : ttids) {
            // A comma goes before every id except the first, so [3, 7, 12] becomes "3,7,12". An
            // empty list sends an empty ttids.
            if (ids.length() > 0) ids.append(',');
            ids.append(id);
        }
        params.put("ttids", ids.toString());
        send(params, BaseVo.class, callback);
    }

    /** status 1 joins trial tid. */
    public void updateTryGameStatus(int tid, int status, DataCallback2 callback) {
        // status is passed through unchanged; only the value 1 is described above.
        TreeMap<String, String> params = params("try_game_join");
        params.put("tid", String.valueOf(tid));
        params.put("status", String.valueOf(status));
        send(params, BaseVo.class, callback);
    }

    /** Reloads the logged-in user's info (points) into the session. */
    public void refreshUserInfo() {
        // With no session user there is nothing to refresh, so no request is made.
        if (UserManager.getInstance().getUserInfo() == null) return;
        // Only onSuccess is overridden here, and the session changes only inside it.
        send(params("user_info"), UserInfoVo.class, new DataCallback2<UserInfoVo>() {
            @Override
            public void onSuccess(UserInfoVo info) {
                // The info is saved only for an OK reply with data whose uid is still the
                // logged-in user's. A reply that arrives after an account switch is dropped.
                if (info != null && info.isStateOK() && info.getData() != null
                        && UserManager.getInstance().isCurrentUser(info.getData().getUid())) {
                    UserManager.getInstance().saveUserInfo(info.getData());
                }
            }
        });
    }
}
