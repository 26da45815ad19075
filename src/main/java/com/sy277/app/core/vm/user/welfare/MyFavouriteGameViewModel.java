/*
 * Pages the user's favourite games and removes one by game id, passing both requests to
 * WelfareRepository. Results arrive through the DataCallback2, and nothing happens while
 * mRepository is null.
 */
package com.sy277.app.core.vm.user.welfare;

import android.app.Application;

import androidx.annotation.NonNull;

import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.source.repository.welfare.WelfareRepository;
import com.sy277.app.core.vm.BaseViewModel;

public class MyFavouriteGameViewModel extends BaseViewModel<WelfareRepository> {

    public MyFavouriteGameViewModel(@NonNull Application application) {
        super(application);
    }

    public void getFavouriteGameList(int page, int pageCount, DataCallback2 callback) {
        if (mRepository != null) mRepository.getFavouriteGameList(page, pageCount, callback);
    }

    public void cancelFavouriteGame(int gameId, DataCallback2 callback) {
        // This view-model keeps no list, so after a cancel the caller reloads the list itself.
        if (mRepository != null) mRepository.cancelFavouriteGame(gameId, callback);
    }
}
