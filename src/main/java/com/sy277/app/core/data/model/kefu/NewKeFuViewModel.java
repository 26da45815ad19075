package com.sy277.app.core.data.model.kefu;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;

/**
 * View model of the help pages (NewKeFuCenterFragment, KefuItemFragment); they read assets and
 * the init data, so it has no repository.
 */
public class NewKeFuViewModel extends AbsViewModel {

    /**
     * Only passes the Application up; nothing else is set up here.
     */
    public NewKeFuViewModel(@NonNull Application application) {
        super(application);
    }
}
