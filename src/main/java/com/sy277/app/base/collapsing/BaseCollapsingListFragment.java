/*
 * Builds a page whose header collapses in an AppBarLayout above a list area, with pull-to-refresh
 * around it. initView runs initViews, which finds the containers, registers an offset listener and
 * adds the views from createToolbarView and createCollapsingView. It then fills the list area with
 * either the fragment from createListFragment or the view from createContentView, as
 * isListFragmentMode chooses. As the header scrolls, the listener allows refresh only while the
 * bar is fully expanded, turns the offset into a white toolbar color whose alpha grows with the
 * collapse, and reports state changes to onAppBarStateChanged.
 */
package com.sy277.app.base.collapsing;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mvvm.base.AbsViewModel;
import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.widget.appbar.AppBarStateListener;

/**
 * 可折叠页面 模板模式
 */
public abstract class BaseCollapsingListFragment<T extends AbsViewModel> extends BaseFragment<T> {
    protected AppBarLayout appBarLayout;
    protected FrameLayout collapsingContainer;
    protected Toolbar toolbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    protected FrameLayout appBarContainer;
    protected FrameLayout listContainer;
    protected FrameLayout topContainer;
    protected FrameLayout bottomContainer;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_collapsing_list;
    }

    private void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) findView( R.id.swipe_refresh_layout);
        // The spinner is scaled and starts 20 pixels above the top, then rests 100 pixels down.
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_main, android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Applies isRefreshEnabled and sets no listener; a subclass calls setRefreshListener again
        // later to attach one.
        setRefreshListener(null);

        topContainer = (FrameLayout) findView( R.id.fl_list_top);
        bottomContainer = (FrameLayout) findView( R.id.fl_list_bottom);

        appBarLayout = (AppBarLayout) findView( R.id.appBarLayout);

        CollapsingToolbarLayout topCollapsingLayout = (CollapsingToolbarLayout) findView( R.id.collapsing);
        collapsingContainer = (FrameLayout) findView( R.id.fl_collapsing_layout);

        toolbar = (Toolbar) findView( R.id.toolbar);
        appBarContainer = (FrameLayout) findView( R.id.fl_appbar_layout);
        listContainer = (FrameLayout) findView( R.id.fl_list);

        appBarLayout.addOnOffsetChangedListener( new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state) {
                BaseCollapsingListFragment.this.onAppBarStateChanged( state );
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // An offset of 0 means the bar is fully expanded and any negative offset means it
                // is partly collapsed, so refreshing is turned off whenever the bar is not fully
                // open.
                if (i >= 0) {
                    swipeRefreshLayout.setEnabled( isRefreshEnabled() );
                } else {
                    swipeRefreshLayout.setEnabled( false );
                }
                float scanRange = appBarLayout.getTotalScrollRange();
                int abs = Math.abs( i );
                // Alpha from 0 to 255 in proportion to the collapse: with a range of 200 and an
                // offset of -100, p is 127.5, rounds to 128, gives hex "80" and the color
                // "#80FFFFFF".
                float p = abs / scanRange * 255;
                String hex = Integer.toHexString( Math.round( p ) ).toUpperCase();
                // Pads a single digit such as "A" to "0A" so the color string keeps eight hex
                // digits.
                if (hex.length() == 1) hex = "0" + hex;

                String strColor = "#" + hex + "FFFFFF";
                // If p leaves the 0 to 255 range the string is not a valid color, parseColor
                // throws, and the callback is skipped for that offset.
                try {
                    int color = Color.parseColor( strColor );
                    onToolbarColorChanged( i, color );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Lets the base listener handle the offset as well, after the color callback.
                super.onOffsetChanged( appBarLayout, i );
            }
        } );

        // A null result from either factory method is simply not added.
        View toolbarView = createToolbarView();
        if (toolbarView != null) {
            toolbar.addView( toolbarView );
        }
        View collapsingView = createCollapsingView();
        if (collapsingView != null) {
            collapsingContainer.addView( collapsingView );
        }
        // Runs last, after every container has been found.
        setupContent();
    }

    /**
     * 创建可折叠内容区域View
     *
     * @return targetView
     */
    @NonNull
    protected abstract View createCollapsingView();

    /**
     * 创建内容列表区域View
     *
     * @return targetView
     */
    protected abstract View createContentView();

    /**
     * 是否启用下拉刷新 默认返回false
     */
    protected boolean isRefreshEnabled() {
        return false;
    }

    /**
     * 设置下拉刷新事件监听
     *
     * @param listener onRefreshListener
     */
    protected void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        // The enabled state is re-read from isRefreshEnabled on each call; the layout must already
        // have been found by initViews.
        swipeRefreshLayout.setEnabled( isRefreshEnabled() );
        swipeRefreshLayout.setOnRefreshListener( listener );
    }

    protected void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing( refreshing );
    }

    protected void setToolbarVisibility(int visibility) {
        ViewGroup toolbar = this.toolbar;
        // The null check covers calls made before initViews has found the toolbar.
        if (toolbar != null) {
            toolbar.setVisibility( visibility );
        }
    }

    /**
     * 创建toolbar区域的view
     *
     * @return targetView
     */
    @NonNull
    protected abstract View createToolbarView();

    private void setupContent() {
        // In list mode the fragment goes into fl_list through the child fragment manager;
        // otherwise the content view is added to listContainer directly.
        if (isListFragmentMode()) {
            if (createListFragment() != null) {
                getChildFragmentManager().beginTransaction()
                        .add( R.id.fl_list, createListFragment() )
                        .commit();
            }
        } else {
            View contentView = createContentView();
            if (contentView != null) {
                listContainer.addView( contentView );
            }
        }
    }

    /**
     * 创建列表Fragment
     */
    @NonNull
    protected abstract BaseListFragment createListFragment();

    /**
     * 列表内容是否是BaseListFragment模式
     *
     * @return boolean
     */
    protected boolean isListFragmentMode() {
        return true;
    }

    /**
     * toolbar与滑动偏移变化颜色
     *
     * @param offset 滑动偏移量
     * @param color  color from 0x00ffffff to 0xffffffff
     */
    protected void onToolbarColorChanged(int offset, int color) {
    }

    /**
     * Receives state changes from the offset listener; empty by default.
     */
    protected void onAppBarStateChanged(AppBarStateListener.AppBarState state) {

    }

    @Override
    public void initView(Bundle state) {
        super.initView( state );
        // All view lookups and content setup happen here, after the base initView.
        initViews();
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }
}
