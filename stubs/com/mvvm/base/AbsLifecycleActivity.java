/*
 * Stand-in for the unpublished "com.mvvm" MVVM framework's activity base: a Fragmentation
 * SupportActivity that sets its layout, makes the view model named by its type argument
 * (androidx ViewModelProvider) and calls the setup hooks in order.
 */
package com.mvvm.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;

import com.mvvm.event.LiveBus;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class AbsLifecycleActivity<T extends AbsViewModel> extends SupportActivity {

    /** The view model of the type argument; null when the class gives none. */
    protected T mViewModel;

    /** The root view of getLayoutId(). */
    protected View rootView;

    /**
     * Order: layout, view model, initView(), observeData(), initActivity(savedInstanceState),
     * initData().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        mViewModel = AbsViewModel.of(this, getApplication());
        initView();
        observeData();
        initActivity(savedInstanceState);
        initData();
    }

    public abstract int getLayoutId();

    /** Window and common views (status bar, title bar). */
    protected void initView() {
    }

    /** Subscribe to LiveBus events here (registerSubscriber). */
    protected void observeData() {
    }

    /** The page's own setup. */
    public void initActivity(Bundle savedInstanceState) {
    }

    /** First data requests. */
    protected void initData() {
    }

    /** The key (tag) of this page's events; null when it has none. */
    public Object getEventKey() {
        return null;
    }

    /** The LiveBus channel of eventKey; observe it with this activity as owner. */
    protected <V> MutableLiveData<V> registerSubscriber(Object eventKey, Class<V> type) {
        return LiveBus.getDefault().subscribe(eventKey);
    }
}
