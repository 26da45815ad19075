/*
 * Hands recycle-order requests to the inherited repository: detail, cancel, paging, submitting
 * with a user id and server address, status lookup and deletion. Ids are int for detail and cancel
 * but String for deletion, and each is passed on without conversion. With no repository nothing is
 * sent and the callback is never called.
 */
package com.sy277.app.core.vm.recycle;

import android.app.Application;

import androidx.annotation.NonNull;

import com.sy277.app.core.source.repository.recycle.RecycleRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.vm.BaseViewModel;

public class RecycleViewModel extends BaseViewModel<RecycleRepository> {

    public RecycleViewModel(@NonNull Application application) {
        super(application);
    }

    public void getRecycleDetail(int recycleId, DataCallback2 callback) {
        if(mRepository == null) return;
        if(mRepository != null){
            mRepository.getRecycleDetail(recycleId, callback);
        }
    }

    public void cancelRecycleOrder(int recycleId, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.cancelRecycleOrder(recycleId, callback);
        }
    }

    public void requestRecyclePage(int page, int pageSize, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.requestRecyclePage(page, pageSize, callback);
        }
    }

    /**
     * userId and serverAddress go through in that order, and since both are Strings, swapping them
     * would still compile.
     */
    public void submitRecycleOrder(String userId, String serverAddress, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.submitRecycleOrder(userId, serverAddress, callback);
        }
    }

    public void queryRecycleStatus(String userId, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.queryRecycleStatus(userId, callback);
        }
    }

    public void deleteRecycleOrder(String recycleId, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.deleteRecycleOrder(recycleId, callback);
        }
    }
}
