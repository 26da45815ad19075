package com.sy277.app.core.source.repository.transaction;

import com.sy277.app.core.api.ApiRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.game.GameListVo;
import com.sy277.app.core.data.model.transaction.PayBeanVo;
import com.sy277.app.core.data.model.transaction.TradeGoodDetailVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoListVo;
import com.sy277.app.core.data.model.transaction.TradePayDataVo;
import com.sy277.app.core.data.model.transaction.TradeXhListVo;

import java.io.File;
import java.util.TreeMap;

/**
 * Account trading requests. The method names are the ones TransactionViewModel calls; each
 * comment says what the request really is.
 */
public class TransactionRepository extends ApiRepository {

    /** Buys good gid with pay type paytype: creates an unpaid order → PayBeanVo. */
    public void requestTransactionList(String gid, int paytype, DataCallback2 callback) {
        TreeMap<String, String> params = params("trade_buy");
        params.put("gid", gid);
        // paytype is one of the pay types returned by requestAllTransactions.
        params.put("paytype", String.valueOf(paytype));
        send(params, PayBeanVo.class, callback);
    }

    /** Asks the server to check order outTradeNo (whether it was paid) → BaseVo. */
    public void queryTransactionDetail(String outTradeNo, DataCallback2 callback) {
        TreeMap<String, String> params = params("trade_order_query");
        // The order is keyed by out_trade_no here, while every other trade request goes by gid.
        params.put("out_trade_no", outTradeNo);
        send(params, BaseVo.class, callback);
    }

    /** The detail of good gid → TradeGoodDetailVo. */
    public void getTransactionInfo(String gid, DataCallback2 callback) {
        TreeMap<String, String> params = params("trade_goods_detail");
        params.put("gid", gid);
        send(params, TradeGoodDetailVo.class, callback);
    }

    /** The buyer drops the unpaid order of good gid (the good goes back on sale) → BaseVo. */
    public void payTransaction(String gid, DataCallback2 callback) {
        // The order is found by its good gid, not by an order number.
        TreeMap<String, String> params = params("trade_order_delete");
        params.put("gid", gid);
        send(params, BaseVo.class, callback);
    }

    /** The seller changes the price of good gid, confirmed with the login password → BaseVo. */
    public void submitTransaction(String gid, int price, String password, DataCallback2 callback) {
        TreeMap<String, String> params = params("trade_goods_price");
        params.put("gid", gid);
        // The price is an int, so only whole amounts can be sent.
        params.put("goods_price", String.valueOf(price));
        params.put("password", password);
        send(params, BaseVo.class, callback);
    }

    /** Pay types and rates of the buy screen → TradePayDataVo. */
    public void requestAllTransactions(DataCallback2 callback) {
        send(params("trade_pay_data"), TradePayDataVo.class, callback);
    }

    /** The user's sub-accounts in game gameid, xhId marked chosen → TradeXhListVo. */
    public void updateTransactionState(String gameid, String xhId, DataCallback2 callback) {
        TreeMap<String, String> params = params("trade_xh_list");
        params.put("gameid", gameid);
        // xh_id only marks which sub-account is already chosen; the list still holds all of them.
        params.put("xh_id", xhId);
        send(params, TradeXhListVo.class, callback);
    }

    /** Goods on the market: scene normal (on sale, filtered by gameid/kw) or trends (sold). */
    public void requestTransactionSummary(TreeMap<String, String> fields, DataCallback2 callback) {
        TreeMap<String, String> params = params("trade_goods_list");
        // Caller fields go in after api and replace any same key from params(). They carry scene,
        // page and filters.
        params.putAll(fields);
        send(params, TradeGoodInfoListVo.class, callback);
    }

    /** The user's goods and orders for a scene (user_all, user_sell, user_buy), paged. */
    public void createTransaction(TreeMap<String, String> fields, DataCallback2 callback) {
        TreeMap<String, String> params = params("trade_record_list");
        // fields carry scene, page and pagecount; keys match the ones the server reads.
        params.putAll(fields);
        send(params, TradeGoodInfoListVo.class, callback);
    }

    /** Games the user has sub-accounts in, so can sell → GameListVo. */
    public void requestTransactionCount(DataCallback2 callback) {
        send(params("trade_sell_games"), GameListVo.class, callback);
    }

    /** The seller delists good gid → BaseVo. */
    public void confirmTransaction(String gid, DataCallback2 callback) {
        // Delisting keeps the good in the records; refundTransaction is what removes it.
        TreeMap<String, String> params = params("trade_goods_offshelf");
        params.put("gid", gid);
        send(params, BaseVo.class, callback);
    }

    /** Deletes good gid from the user's records → BaseVo. */
    public void refundTransaction(String gid, DataCallback2 callback) {
        TreeMap<String, String> params = params("trade_goods_delete");
        params.put("gid", gid);
        send(params, BaseVo.class, callback);
    }

    /** Games with goods on sale whose name holds kw → GameListVo. */
    public void queryTransactionByParams(TreeMap<String, String> fields, DataCallback2 callback) {
        TreeMap<String, String> params = params("trade_search_game");
        // fields carry kw; a key that repeats one from params() replaces it.
        params.putAll(fields);
        send(params, GameListVo.class, callback);
    }

    /**
     * Publishes a good (gid set: edits it): gameid, xh_id, server_info, goods_title,
     * goods_description, goods_price. The request is a form of text fields, so pictures are
     * not sent; the server shows the game's icon.
     */
    public void uploadTransactionProof(TreeMap<String, String> fields, TreeMap<String, File> files, DataCallback2 callback) {
        TreeMap<String, String> params = params("trade_goods_publish");
        // Only fields are sent; the files map plays no part in the request.
        params.putAll(fields);
        send(params, BaseVo.class, callback);
    }
}
