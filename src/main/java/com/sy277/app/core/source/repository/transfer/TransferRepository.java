/*
 * Sends game-transfer requests through send. Each one builds a params map from its api name plus
 * the given fields, with ints turned into decimal strings. Listing games and one game's detail,
 * applying for a reward, paging points records, withdrawing and confirming cover an application's
 * whole path. The later calls identify the application by apply_id.
 */
package com.sy277.app.core.source.repository.transfer;

import com.sy277.app.core.api.ApiRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.transfer.TransferGameItemVo;
import com.sy277.app.core.data.model.transfer.TransferGameListVo;
import com.sy277.app.core.data.model.transfer.TransferRecordListVo;

import java.util.TreeMap;

/**
 * Game transfer (停运转游) requests.
 */
public class TransferRepository extends ApiRepository {

    /** Applies for reward indexId with the new game's account and role. */
    public void submitTransfer(String indexId, String xhUsername, String serverName, String roleName, String roleId, String remark, DataCallback2 callback) {
        // All six fields are sent as given, remark included, with no trimming or defaults.
        TreeMap<String, String> params = params("transfer_apply");
        params.put("index_id", indexId);
        params.put("xh_username", xhUsername);
        params.put("servername", serverName);
        params.put("role_name", roleName);
        params.put("role_id", roleId);
        params.put("remark", remark);
        send(params, BaseVo.class, callback);
    }

    /**
     * Fetches one page of transfer games, decoded as TransferGameListVo.
     */
    public void requestTransferList(int page, int pageCount, DataCallback2 callback) {
        TreeMap<String, String> params = params("transfer_list");
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, TransferGameListVo.class, callback);
    }

    /**
     * Fetches the transfer detail of game gameId, decoded as TransferGameItemVo.
     */
    public void getTransferDetail(int gameId, DataCallback2 callback) {
        TreeMap<String, String> params = params("transfer_game");
        params.put("gameid", String.valueOf(gameId));
        send(params, TransferGameItemVo.class, callback);
    }

    /** Points records of application applyId (0: all of them). */
    public void requestTransferPage(int applyId, int page, DataCallback2 callback) {
        // Only page is sent here with no pagecount, so the request carries no page size.
        TreeMap<String, String> params = params("transfer_record");
        params.put("apply_id", String.valueOf(applyId));
        params.put("page", String.valueOf(page));
        send(params, TransferRecordListVo.class, callback);
    }

    /** Withdraws a waiting application; its points come back. */
    public void cancelTransfer(String applyId, DataCallback2 callback) {
        // applyId is a String here, while requestTransferPage takes an int.
        TreeMap<String, String> params = params("transfer_cancel");
        params.put("apply_id", applyId);
        send(params, BaseVo.class, callback);
    }

    /** Confirms the reward of an application was received. */
    public void confirmTransfer(String applyId, DataCallback2 callback) {
        // The same apply_id string as cancelTransfer, sent to transfer_confirm.
        TreeMap<String, String> params = params("transfer_confirm");
        params.put("apply_id", applyId);
        send(params, BaseVo.class, callback);
    }
}
