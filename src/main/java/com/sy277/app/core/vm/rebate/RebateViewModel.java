/*
 * Passes rebate requests from the screen to the inherited repository: applying for a game's
 * rebate, fetching one rebate or record, paging, submitting an order with a remark, querying by a
 * parameter map and changing a rebate's state. Each method does nothing, and never calls back,
 * while the repository is null. getRebateRecordList gets the same guard by going through
 * requestRebatePage.
 */
package com.sy277.app.core.vm.rebate;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.sy277.app.core.source.repository.rebate.RebateRepository;
import com.sy277.app.core.callback.DataCallback2;

import java.util.TreeMap;

public class RebateViewModel extends AbsViewModel<RebateRepository> {

    public RebateViewModel(@NonNull Application application) {
        super(application);
    }

    public void applyRebate(String gameId, DataCallback2 callback) {
        if (mRepository != null) {
            mRepository.applyRebate(gameId, callback);
        }
    }

    public void getRebateDetail(int rebateId, DataCallback2 callback) {
        if (mRepository != null) {
            mRepository.getRebateDetail(rebateId, callback);
        }
    }

    public void requestRebatePage(int page, int pageSize, int status, DataCallback2 callback) {
        if (mRepository != null) {
            mRepository.requestRebatePage(page, pageSize, status, callback);
        }
    }

    public void queryRebateRecord(String gameId, DataCallback2 callback) {
        if (mRepository != null) {
            mRepository.queryRebateRecord(gameId, callback);
        }
    }

    public void submitRebateOrder(int gameId, String remark, DataCallback2 callback) {
        if (mRepository != null) {
            mRepository.submitRebateOrder(gameId, remark, callback);
        }
    }

    /**
     * The TreeMap keeps the parameters ordered by key, and it is handed on as is.
     */
    public void requestRebateByParams(TreeMap<String, String> params, DataCallback2 callback) {
        if (mRepository != null) {
            mRepository.requestRebateByParams(params, callback);
        }
    }

    /** One page of the user's rebate applications (mode 0: all). */
    public void getRebateRecordList(int mode, int page, int pageSize, DataCallback2 callback) {
        // The mode fills the status argument, so getRebateRecordList(0, 2, 20, cb) asks for page 2
        // of size 20 with status 0.
        requestRebatePage(page, pageSize, mode, callback);
    }

    public void updateRebateState(String rebateId, String status, DataCallback2 callback) {
        if (mRepository != null) {
            mRepository.updateRebateState(rebateId, status, callback);
        }
    }
}
