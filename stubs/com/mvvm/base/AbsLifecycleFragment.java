/*
 * Stand-in for the unpublished "com.mvvm" MVVM framework's lifecycle fragment: makes the view
 * model named by its type argument (androidx ViewModelProvider), follows the page state posted
 * under getStateEventKey(), and lets the page subscribe to LiveBus events in observeData().
 */
package com.mvvm.base;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.mvvm.event.LiveBus;

public abstract class AbsLifecycleFragment<T extends AbsViewModel> extends BaseMvvmFragment {

    /** The view model of the type argument; null when the class gives none. */
    protected T mViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = AbsViewModel.of(this, requireActivity().getApplication());
        Object stateKey = getStateEventKey();
        if (stateKey != null) {
            LiveBus.getDefault().subscribe(stateKey).observe(this, this::onStateEvent);
        }
        observeData();
    }

    /** The key this page's states (STATE_*) are posted under; null when it has none. */
    public Object getStateEventKey() {
        return null;
    }

    /** Subscribe to LiveBus events here (registerSubscriber). */
    protected void observeData() {
    }

    /** The LiveBus channel of eventKey; observe it with this fragment as owner. */
    protected <V> MutableLiveData<V> registerSubscriber(Object eventKey, Class<V> type) {
        return LiveBus.getDefault().subscribe(eventKey);
    }

    /** The LiveBus channel of eventKey + tag (AbsRepository.postData(eventKey, tag, value)). */
    protected <V> MutableLiveData<V> registerSubscriber(Object eventKey, String tag, Class<V> type) {
        return LiveBus.getDefault().subscribe(eventKey, tag);
    }
}
