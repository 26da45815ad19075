/*
 * Starts the splash-screen data load through the inherited repository, if one is set. There is no
 * callback, so any result leaves only through the repository itself.
 */
package com.sy277.app.core.vm.splash;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.sy277.app.core.source.repository.splash.SplashRepository;

public class SplashViewModel extends AbsViewModel<SplashRepository> {

    public SplashViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadSplashData() {
        if(this.mRepository != null){
            this.mRepository.loadSplashData();
        }
    }
}
