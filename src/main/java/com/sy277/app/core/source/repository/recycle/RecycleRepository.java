/*
 * Builds sub-account recycle requests, each a params map with its api name plus the ids it needs,
 * and hands it to send with the class the reply is decoded into. Listing and records go by game
 * and by page. cancelRecycleOrder and queryRecycleStatus both send xh_recycle_delete, one with an
 * int rid and one with a String rid, while deleteRecycleOrder sends xh_redeem.
 */
package com.sy277.app.core.source.repository.recycle;

import com.sy277.app.core.api.ApiRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.recycle.XhGameRecycleListVo;
import com.sy277.app.core.data.model.recycle.XhRecycleRecordListVo;

import java.util.TreeMap;

/**
 * Sub-account (小号) recycle requests.
 */
public class RecycleRepository extends ApiRepository {

    /** The games with recyclable sub-accounts (gameId 0: all games). */
    public void getRecycleDetail(int gameId, DataCallback2 callback) {
        TreeMap<String, String> params = params("xh_recycle_list");
        params.put("gameid", String.valueOf(gameId));
        send(params, XhGameRecycleListVo.class, callback);
    }

    /**
     * This is the same request as queryRecycleStatus; the int rid is sent as its decimal string.
     */
    public void cancelRecycleOrder(int rid, DataCallback2 callback) {
        TreeMap<String, String> params = params("xh_recycle_delete");
        params.put("rid", String.valueOf(rid));
        send(params, BaseVo.class, callback);
    }

    /**
     * Fetches one page of the user's recycle records, decoded as XhRecycleRecordListVo.
     */
    public void requestRecyclePage(int page, int pageCount, DataCallback2 callback) {
        TreeMap<String, String> params = params("xh_recycle_record");
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, XhRecycleRecordListVo.class, callback);
    }

    /** Recycles sub-account xhUsername of game gameId. */
    public void submitRecycleOrder(String xhUsername, String gameId, DataCallback2 callback) {
        TreeMap<String, String> params = params("xh_recycle");
        // Both values are sent as given. The game id is a String here, unlike the int taken by
        // getRecycleDetail.
        params.put("xh_username", xhUsername);
        params.put("gameid", gameId);
        send(params, BaseVo.class, callback);
    }

    /** Deletes recycle record rid. */
    public void queryRecycleStatus(String rid, DataCallback2 callback) {
        TreeMap<String, String> params = params("xh_recycle_delete");
        params.put("rid", rid);
        send(params, BaseVo.class, callback);
    }

    /** Redeems the recycled sub-account xhUsername. */
    public void deleteRecycleOrder(String xhUsername, DataCallback2 callback) {
        // Only the sub-account name is sent; redeeming carries no game id.
        TreeMap<String, String> params = params("xh_redeem");
        params.put("xh_username", xhUsername);
        send(params, BaseVo.class, callback);
    }
}
