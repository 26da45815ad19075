/*
 * Forwards a server-list query, filtered by typeId and keyword and paged by page and pageSize, to
 * the inherited repository with the caller's callback. Nothing is sent and no callback runs when
 * the repository is null.
 */
package com.sy277.app.core.vm.server;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.sy277.app.core.source.repository.server.ServerRepository;
import com.sy277.app.core.callback.DataCallback2;

public class ServerViewModel extends AbsViewModel<ServerRepository> {

    public ServerViewModel(@NonNull Application application) {
        super(application);
    }

    public void requestServerList(int typeId, String keyword, int page, int pageSize, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.requestServerList(typeId, keyword, page, pageSize, callback);
        }
    }

}
