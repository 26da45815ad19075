/*
 * Builds community and points requests. Each starts from the inherited params helper with its api
 * name, adds ids and paging as decimal strings, and calls send with the reply class the callback
 * receives. The footprint list and the played-game list both parse as GameListVo. refreshUserData
 * is the one request with its own callback and the one that writes to UserManager, and it writes
 * only when the reply belongs to the user currently logged in.
 */
package com.sy277.app.core.source.repository.community;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.integral.ActValueListVo;
import com.sy277.app.core.data.model.community.integral.IntegralDetailListVo;
import com.sy277.app.core.data.model.community.integral.IntegralMallListVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.user.UserManager;
import com.sy277.app.core.api.ApiRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.community.CommunityUserVo;
import com.sy277.app.core.data.model.game.GameListVo;

import java.util.TreeMap;

/**
 * Community requests: a user's profile and game footprint, the games a user played; the points
 * mall, points and vitality records.
 */
public class CommunityRepository extends ApiRepository {

    public void getCommunityUserInfo(int uid, DataCallback2 callback) {
        TreeMap<String, String> params = params("community_user_info");
        params.put("uid", String.valueOf(uid));
        send(params, CommunityUserVo.class, callback);
    }

    /**
     * page and pagecount are passed as given; no range check happens here.
     */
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

    public void getIntegralMallList(DataCallback2 callback) {
        send(params("integral_mall_list"), IntegralMallListVo.class, callback);
    }

    /**
     * The reply parses only as BaseVo and carries no exchange-specific data class.
     */
    public void exchangeCoupon(int couponId, DataCallback2 callback) {
        TreeMap<String, String> params = params("integral_exchange");
        params.put("coupon_id", String.valueOf(couponId));
        send(params, BaseVo.class, callback);
    }

    /**
     * type is sent as its decimal string with no check on its value.
     */
    public void getIntegralDetailList(int type, int page, int pagecount, DataCallback2 callback) {
        TreeMap<String, String> params = params("integral_detail_list");
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pagecount));
        send(params, IntegralDetailListVo.class, callback);
    }

    public void getActValueList(int page, int pagecount, DataCallback2 callback) {
        TreeMap<String, String> params = params("act_value_list");
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pagecount));
        send(params, ActValueListVo.class, callback);
    }

    /** Fetches the logged-in user's info; it becomes the session. */
    public void refreshUserData() {
        // The callback overrides onSuccess only, and nothing is saved unless the reply passes
        // every check below.
        send(params("user_info"), UserInfoVo.class, new DataCallback2<UserInfoVo>() {
            @Override
            public void onSuccess(UserInfoVo vo) {
                // The uid check keeps a reply from being saved unless UserManager reports its uid
                // as the current user. A failed state or null data also leaves the stored user as
                // it was.
                if (vo != null && vo.isStateOK() && vo.getData() != null
                        && UserManager.getInstance().isCurrentUser(vo.getData().getUid())) {
                    UserManager.getInstance().saveUserInfo(vo.getData());
                }
            }
        });
    }
}
