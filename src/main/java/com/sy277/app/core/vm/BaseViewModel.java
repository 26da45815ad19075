package com.sy277.app.core.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsRepository;
import com.mvvm.base.AbsViewModel;

/**
 * View-model base of the app's screens; the framework creates the repository T (mRepository).
 */
public class BaseViewModel<T extends AbsRepository> extends AbsViewModel<T> {

    /**
     * The application goes straight to AbsViewModel.
     */
    public BaseViewModel(@NonNull Application application) {
        super(application);
    }
}
