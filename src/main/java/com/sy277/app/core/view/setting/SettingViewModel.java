/*
 * Passes version checks and plug-in requests to SettingRepository along with the caller's
 * callback. When no repository is set, each call returns without doing anything, so the callback
 * never fires.
 */
package com.sy277.app.core.view.setting;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.repository.setting.SettingRepository;

public class SettingViewModel extends AbsViewModel<SettingRepository> {
    public SettingViewModel(@NonNull Application application) {
        super(application);
    }

    public void checkVersion(DataCallback2 listener) {
        if (mRepository != null) {
            mRepository.checkVersion(listener);
        }
    }

    public void requestWxPayPlug(DataCallback2 dataCallback) {
        if (mRepository != null) {
            mRepository.getWxPayPlug(dataCallback);
        }
    }
}
