/*
 * Base fragment whose page content comes from a subclass: initView marks the page as loaded, then
 * adds the view returned by createContentView to the fl_container frame of fragment_simple.
 */
package com.sy277.app.core.view;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;

public abstract class SimpleFragment extends BaseFragment {
    private FrameLayout container;

    private void initContainer() {
        container = (FrameLayout) findView(R.id.fl_container);
        container.addView(createContentView());
    }

    @Override
    public int getContainerId() {
        return R.id.fl_container;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_simple;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showSuccess();
        initContainer();
    }

    /**
     * Called once from initView after showSuccess, so any state it needs must be ready by then.
     */
    protected abstract View createContentView();
}
