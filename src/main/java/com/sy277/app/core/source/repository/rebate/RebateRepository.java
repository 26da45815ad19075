package com.sy277.app.core.source.repository.rebate;

import com.sy277.app.core.api.ApiRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.rebate.RebateItemVo;
import com.sy277.app.core.data.model.rebate.RebateListVo;
import com.sy277.app.core.data.model.rebate.RebateRecordItemVo;
import com.sy277.app.core.data.model.rebate.RebateRecordListVo;

import java.util.TreeMap;

/**
 * Rebate requests: games whose recharge can be applied for, applying, and the user's records.
 */
public class RebateRepository extends ApiRepository {

    /** The rebate period of one game → RebateItemVo. */
    public void applyRebate(String gameId, DataCallback2 callback) {
        // This only reads the game's rebate info; the application itself goes through
        // requestRebateByParams.
        TreeMap<String, String> params = params("rebate_game_info");
        params.put("gameid", gameId);
        send(params, RebateItemVo.class, callback);
    }

    /** Games the user can apply for (type 0: all) → RebateListVo. */
    public void getRebateDetail(int type, DataCallback2 callback) {
        TreeMap<String, String> params = params("rebate_list");
        params.put("type", String.valueOf(type));
        send(params, RebateListVo.class, callback);
    }

    /** One application → RebateRecordItemVo. */
    public void queryRebateRecord(String applyId, DataCallback2 callback) {
        TreeMap<String, String> params = params("rebate_record_detail");
        params.put("apply_id", applyId);
        send(params, RebateRecordItemVo.class, callback);
    }

    /** Applies: gameid, servername, role_name, role_id, reward, remark → BaseVo. */
    public void requestRebateByParams(TreeMap<String, String> fields, DataCallback2 callback) {
        TreeMap<String, String> params = params("rebate_apply");
        // The caller's fields are copied first, so any key in them replaces the same key from
        // params().
        params.putAll(fields);
        // api is written again after the copy, so a stray "api" entry in fields cannot change the
        // request sent.
        params.put("api", "rebate_apply");
        send(params, BaseVo.class, callback);
    }

    /** One page of the user's applications (status 0: all) → RebateRecordListVo. */
    public void requestRebatePage(int page, int pageCount, int status, DataCallback2 callback) {
        TreeMap<String, String> params = params("rebate_record_list");
        params.put("page", String.valueOf(page));
        // The server's key for the page size is "pagecount".
        params.put("pagecount", String.valueOf(pageCount));
        params.put("status", String.valueOf(status));
        send(params, RebateRecordListVo.class, callback);
    }

    /** Applies with a remark only (no role details). */
    public void submitRebateOrder(int gameId, String remark, DataCallback2 callback) {
        TreeMap<String, String> fields = new TreeMap<>();
        fields.put("gameid", String.valueOf(gameId));
        // A null remark goes out as an empty field rather than a null value.
        fields.put("remark", remark == null ? "" : remark);
        requestRebateByParams(fields, callback);
    }

    /** Changes an application's status; the user may only withdraw ("-1") a waiting one. */
    public void updateRebateState(String applyId, String status, DataCallback2 callback) {
        TreeMap<String, String> params = params("rebate_record_update");
        params.put("apply_id", applyId);
        // status is sent as given, e.g. "-1" to withdraw.
        params.put("status", status);
        send(params, BaseVo.class, callback);
    }
}
