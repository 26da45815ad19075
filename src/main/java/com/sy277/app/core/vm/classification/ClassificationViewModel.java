package com.sy277.app.core.vm.classification;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsRepository;
import com.mvvm.base.AbsViewModel;

/**
 * View-model base of the game-list pages (search); T is the repository, created by AbsViewModel.
 */
public class ClassificationViewModel<T extends AbsRepository> extends AbsViewModel<T> {

    /**
     * Adds nothing to AbsViewModel. A subclass picks the repository class through its type
     * argument.
     */
    public ClassificationViewModel(@NonNull Application application) {
        super(application);
    }
}
