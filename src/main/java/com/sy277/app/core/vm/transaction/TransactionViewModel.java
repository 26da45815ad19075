/*
 * Routes trading requests for game goods and orders to the inherited repository, passing arguments
 * and callback through when the repository is set and doing nothing otherwise. The lower methods
 * add screen-facing names on top of the first group. Each of them only calls one of those methods,
 * so it inherits that method's null guard and argument order. queryTransactionDetail is the one
 * path that sends a null callback, and queryOrder relies on it.
 */
package com.sy277.app.core.vm.transaction;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.sy277.app.core.source.repository.transaction.TransactionRepository;
import com.sy277.app.core.callback.DataCallback2;

import java.io.File;
import java.util.TreeMap;

public class TransactionViewModel extends AbsViewModel<TransactionRepository> {

    public TransactionViewModel(@NonNull Application application) {
        super(application);
    }

    public void requestTransactionList(String gameId, int page, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.requestTransactionList(gameId, page, callback);
        }
    }

    /**
     * The repository receives a null callback here, so no result comes back to any caller of this
     * method.
     */
    public void queryTransactionDetail(String gameId) {
        if(mRepository != null){
            mRepository.queryTransactionDetail(gameId, null);
        }
    }

    public void getTransactionInfo(String gameId, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.getTransactionInfo(gameId, callback);
        }
    }

    public void payTransaction(String gameId, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.payTransaction(gameId, callback);
        }
    }

    public void submitTransaction(String tel, int ifPwd, String remark, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.submitTransaction(tel, ifPwd, remark, callback);
        }
    }

    public void requestAllTransactions(DataCallback2 callback) {
        if(mRepository != null){
            mRepository.requestAllTransactions(callback);
        }
    }

    public void updateTransactionState(String tel, String userId, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.updateTransactionState(tel, userId, callback);
        }
    }

    /**
     * The TreeMap methods (summary, create, query by params, upload) hand their maps on unchanged,
     * and a TreeMap keeps its keys in sorted order.
     */
    public void requestTransactionSummary(TreeMap<String,String> json, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.requestTransactionSummary(json, callback);
        }
    }

    public void createTransaction(TreeMap<String,String> json, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.createTransaction(json, callback);
        }
    }

    public void requestTransactionCount(DataCallback2 callback) {
        if(mRepository != null){
            mRepository.requestTransactionCount(callback);
        }
    }

    public void confirmTransaction(String tel, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.confirmTransaction(tel, callback);
        }
    }

    public void refundTransaction(String tel, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.refundTransaction(tel, callback);
        }
    }

    public void queryTransactionByParams(TreeMap<String,String> json, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.queryTransactionByParams(json, callback);
        }
    }

    /**
     * params holds text fields and fileMap holds files keyed by String. Both go to the repository
     * together in one call.
     */
    public void uploadTransactionProof(TreeMap<String,String> params, TreeMap<String,File> fileMap, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.uploadTransactionProof(params, fileMap, callback);
        }
    }

    /** Creates the order to buy good gid with pay type type (PayBeanVo). */
    public void getPayInfo(String gid, int type, DataCallback2 callback) {
        if (mRepository != null) {
            // This is the same repository call requestTransactionList makes: getPayInfo("12", 2,
            // cb) sends "12" and 2 exactly as requestTransactionList("12", 2, cb) would.
            mRepository.requestTransactionList(gid, type, callback);
        }
    }

    /** Asks the server to check an order after a pay attempt; the answer is not used. */
    public void queryOrder(String outTradeNo) {
        queryTransactionDetail(outTradeNo);
    }

    /** Pay types and rates of the buy screen (TradePayDataVo). */
    public void getTradePayData(DataCallback2 callback) {
        // Delegates to requestAllTransactions and adds nothing but the name.
        requestAllTransactions(callback);
    }

    /** The user's sub-accounts in a game (TradeXhListVo). */
    public void getXhList(String gameid, String xhId, DataCallback2 callback) {
        // gameid and xhId fill updateTransactionState's tel and userId arguments, in that order.
        updateTransactionState(gameid, xhId, callback);
    }

    public void offShelfGoods(String gid, DataCallback2 callback) {
        // Takes the same path as confirmTransaction, with gid in its tel argument.
        confirmTransaction(gid, callback);
    }

    public void changeGoodsPrice(String gid, int price, String password, DataCallback2 callback) {
        // Reuses submitTransaction, with gid, price and password filling its tel, ifPwd and remark
        // arguments in that order. For example, changeGoodsPrice("7", 30, pw, cb) sends "7", 30
        // and pw.
        submitTransaction(gid, price, password, callback);
    }

    public void deleteGoodsRecord(String gid, DataCallback2 callback) {
        // Same request as refundTransaction, with gid in place of tel.
        refundTransaction(gid, callback);
    }

    /** The buyer drops an unpaid order. */
    public void deleteTradeRecord(String gid, DataCallback2 callback) {
        // Sent through payTransaction, with gid as its gameId.
        payTransaction(gid, callback);
    }
}
