/*
 * Pages the user's gift cards through WelfareRepository and sends the result to the DataCallback2.
 * While mRepository is null the request is dropped and the callback never runs.
 */
package com.sy277.app.core.vm.user.welfare;

import android.app.Application;

import androidx.annotation.NonNull;

import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.source.repository.welfare.WelfareRepository;
import com.sy277.app.core.vm.BaseViewModel;

public class MyGiftCardViewModel extends BaseViewModel<WelfareRepository> {

    public MyGiftCardViewModel(@NonNull Application application) {
        super(application);
    }

    public void getGiftCardList(int page, int pageCount, DataCallback2 callback) {
        if (mRepository != null) mRepository.getGiftCardList(page, pageCount, callback);
    }
}
