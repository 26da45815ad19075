/*
 * Stand-in for the unpublished "com.mvvm" MVVM framework's repository base: it keeps the
 * subscriptions of its requests and posts results on LiveBus.
 */
package com.mvvm.base;

import com.mvvm.event.LiveBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class AbsRepository {

    private CompositeDisposable mCompositeSubscription;

    protected void addDisposable(Disposable disposable) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeDisposable();
        }
        mCompositeSubscription.add(disposable);
    }

    public void unDisposable() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
    }

    protected void postData(Object eventKey, Object value) {
        LiveBus.getDefault().postEvent(eventKey, value);
    }

    /** Posts under eventKey + tag, as registerSubscriber(eventKey, tag, cls) listens. */
    protected void postData(Object eventKey, String tag, Object value) {
        LiveBus.getDefault().postEvent(eventKey, tag, value);
    }
}
