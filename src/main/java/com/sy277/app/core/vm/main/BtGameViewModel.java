/*
 * Loads BT game data through BtGameApi with two calls: one takes no paging arguments, and one
 * returns a paged list by page and limit. Each forwards the callback and silently skips when no
 * repository exists.
 */
package com.sy277.app.core.vm.main;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.remote.repository.main.BtGameApi;

public class BtGameViewModel extends AbsViewModel<BtGameApi> {

    public BtGameViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadBtGames(final DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.loadBtGames(dataCallback);
        }
    }

    public void loadBtGameList(int page, int limit, final DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.loadBtGameList(page, limit, dataCallback);
        }
    }
}
