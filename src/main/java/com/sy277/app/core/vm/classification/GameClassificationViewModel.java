/*
 * Gives the classification screen its genre list and one page of games for a game type and genre.
 * Each request goes to the GameClassificationApi repository, which answers through the
 * DataCallback2.
 */
package com.sy277.app.core.vm.classification;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.remote.repository.classification.GameClassificationApi;

public class GameClassificationViewModel extends AbsViewModel<GameClassificationApi> {

    public GameClassificationViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadGenres(DataCallback2 callback) {
        // With no repository the call is dropped and the callback never runs.
        if (mRepository != null) {
            mRepository.loadGenres(callback);
        }
    }

    public void loadGameList(String gameType, String genreId, int page, int pageCount, DataCallback2 callback) {
        if (mRepository != null) {
            mRepository.loadGameList(gameType, genreId, page, pageCount, callback);
        }
    }
}
