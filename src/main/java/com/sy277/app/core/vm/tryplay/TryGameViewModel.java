/*
 * Connects try-play game screens to the inherited repository: game detail, paged lists of all
 * games and of the user's games, an unpaged full list, submitting an order with a list of ids, and
 * status updates. refreshData differs from the rest by taking no callback, so its result reaches
 * screens only through the repository. Each method is skipped, callback included, while no
 * repository is set.
 */
package com.sy277.app.core.vm.tryplay;

import android.app.Application;

import androidx.annotation.NonNull;

import com.sy277.app.core.source.repository.tryplay.TryGameRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.vm.BaseViewModel;

import java.util.List;

public class TryGameViewModel extends BaseViewModel<TryGameRepository> {

    public TryGameViewModel(@NonNull Application application) {
        super(application);
    }

    public void getTryGameDetail(int gameId, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.getTryGameDetail(gameId, callback);
        }
    }

    public void requestTryGameList(int page, int pageSize, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.requestTryGameList(page, pageSize, callback);
        }
    }

    /**
     * ids is passed on as given, and an empty list is not rejected here.
     */
    public void submitTryGameOrder(int gameId, List<Integer> ids, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.submitTryGameOrder(gameId, ids, callback);
        }
    }

    public void requestAllTryGames(DataCallback2 callback) {
        if(mRepository != null){
            mRepository.requestAllTryGames(callback);
        }
    }

    public void getMyTryGameList(int page, int pageSize, DataCallback2 callback) {
        if (mRepository != null) {
            mRepository.getMyTryGameList(page, pageSize, callback);
        }
    }

    /** Reloads the user's info (points) after a reward was claimed. */
    public void refreshData() {
        if (mRepository != null) {
            mRepository.refreshUserInfo();
        }
    }

    /**
     * gameId and status are both int and go through in that order, so a swap would still compile.
     */
    public void updateTryGameStatus(int gameId, int status, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.updateTryGameStatus(gameId, status, callback);
        }
    }
}
