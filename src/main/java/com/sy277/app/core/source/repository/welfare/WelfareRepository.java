package com.sy277.app.core.source.repository.welfare;

import com.sy277.app.core.api.ApiRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.welfare.MyCouponsListVo;
import com.sy277.app.core.data.model.welfare.MyFavouriteGameListVo;
import com.sy277.app.core.data.model.welfare.MyGiftCardListVo;

import java.util.TreeMap;

/**
 * "My games / welfare" requests: favourite games, claimed gift codes, coupons and coupon codes.
 */
public class WelfareRepository extends ApiRepository {

    public void getFavouriteGameList(int page, int pageCount, DataCallback2 callback) {
        TreeMap<String, String> params = params("my_favorite_list");
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, MyFavouriteGameListVo.class, callback);
    }

    /** Same api as the game detail's favourite button. */
    public void cancelFavouriteGame(int gameId, DataCallback2 callback) {
        TreeMap<String, String> params = params("game_favorite_cancel");
        params.put("gameid", String.valueOf(gameId));
        send(params, BaseVo.class, callback);
    }

    public void getGiftCardList(int page, int pageCount, DataCallback2 callback) {
        TreeMap<String, String> params = params("my_card_list");
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, MyGiftCardListVo.class, callback);
    }

    /** status: "unused", "used" or "expired". */
    public void getCouponList(String status, DataCallback2 callback) {
        TreeMap<String, String> params = params("my_coupon_list");
        params.put("status", status);
        send(params, MyCouponsListVo.class, callback);
    }

    public void exchangeCoupon(String code, DataCallback2 callback) {
        TreeMap<String, String> params = params("coupon_exchange");
        params.put("code", code);
        send(params, BaseVo.class, callback);
    }
}
