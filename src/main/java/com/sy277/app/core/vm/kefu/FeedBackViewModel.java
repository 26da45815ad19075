/*
 * Sends feedback and loads feedback categories through FeedBackApi, forwarding each caller's
 * callback and doing nothing when the repository is absent.
 */
package com.sy277.app.core.vm.kefu;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.remote.repository.kefu.FeedBackApi;

public class FeedBackViewModel extends AbsViewModel<FeedBackApi> {

    public FeedBackViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * image is passed on as the String the caller gives; nothing here checks or uploads it.
     */
    public void submitFeedback(String content, String contact, String image, DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.submitFeedback(content, contact, image, dataCallback);
        }
    }

    public void loadFeedbackTypes(DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.loadFeedbackTypes(dataCallback);
        }
    }
}
