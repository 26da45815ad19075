/*
 * Adds search requests to the classification view model: hot keywords and paged game search
 * results. Both are forwarded to the GameSearchApi repository with the caller's callback, and both
 * are skipped silently when no repository is set.
 */
package com.sy277.app.core.vm.game;

import android.app.Application;

import androidx.annotation.NonNull;

import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.search.GameSearchApi;
import com.sy277.app.core.vm.classification.ClassificationViewModel;

import java.util.TreeMap;

public class SearchViewModel extends ClassificationViewModel<GameSearchApi> {

    public SearchViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Hot keywords are served by the repository's getBestGames call.
     */
    public void loadHotKeywords(DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.getBestGames(dataCallback);
        }
    }

    /** One page of games matching params' kw (kw, page, pagecount, list_type, more). */
    public void searchGameList(TreeMap<String, String> params, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.searchGameList(params, dataCallback);
        }
    }
}
