/*
 * Base for fragments that show pages in a ViewPager under a DynamicPagerIndicator. initView
 * inflates the indicator layout into its slot and looks up the pager and root layout. It may also
 * insert a status bar view at the top, and it creates an empty titles list. A subclass then calls
 * setupViewPager, which reads getTitles and getFragments, attaches the adapter and binds the
 * indicator to the pager, so it must run after initView.
 */
package com.sy277.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.core.component.ComponentKey;

import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.mvvm.base.AbsViewModel;
import com.srdz.zdy8.R;
import com.sy277.app.adapter.DynamicFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseViewPagerFragment<T extends AbsViewModel> extends BaseFragment<T> {
    private LinearLayout rootLayout;
    protected ViewPager viewPager;
    protected List<String> titles;
    protected DynamicPagerIndicator indicator;
    private FrameLayout indicatorLayout;
    protected DynamicFragmentPagerAdapter pagerAdapter;

    /**
     * Please return a DynamicPagerIndicator
     *
     * @return pagerIndicator
     */
    protected DynamicPagerIndicator getIndicator() {
        // By default returns the indicator found by inflateIndicatorLayout, which initView calls
        // first.
        return indicator;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_viewpager;
    }

    /**
     * Returning true makes initView insert the status bar layout as the root's first child and,
     * where supported, switch the status bar to dark mode.
     */
    protected boolean useStatusBarPadding() {
        return false;
    }

    protected View inflateIndicatorLayout() {
        // Inflated with no parent; initView adds the returned view to the ll_dynamic_pager
        // container.
        View v = LayoutInflater.from(_mActivity).inflate(R.layout.layout_indicator_common, null);
        FrameLayout frameLayout = (FrameLayout) v.findViewById( R.id.fl_indicator_layout);
        indicator = (DynamicPagerIndicator) v.findViewById( R.id.dynamic_pager_indicator);
        return v;
    }

    @Override
    public void initView(Bundle state) {
        super.initView( state );
        componentHolder.obtain(ComponentKey.class);
        indicatorLayout = (FrameLayout) findView( R.id.ll_dynamic_pager);
        findView( R.id.indicator_line);
        View v2 = inflateIndicatorLayout();
        indicatorLayout.addView(v2);
        // Runs after inflateIndicatorLayout, so an override of getIndicator can return its own
        // instance or the inflated one.
        indicator = getIndicator();
        viewPager = (ViewPager) findViewById( R.id.view_pager);
        rootLayout = (LinearLayout) findViewById( R.id.ll_rootview);
        if (useStatusBarPadding()) {
            View vStatusBar = LayoutInflater.from(_mActivity).inflate(R.layout.layout_status_bar, rootLayout, false);
            // Index 0 places the status bar view above the indicator and pager.
            rootLayout.addView(vStatusBar, 0);
            if (supportsStatusBarDarkMode()) {
                setStatusBarDarkMode(true);
            }
        }

        titles = new ArrayList<>();
    }

    protected void setupViewPager() {
        // The titles list and the adapter each get their own getTitles call.
        titles.addAll( Arrays.asList(getTitles()) );
        pagerAdapter = new DynamicFragmentPagerAdapter( getChildFragmentManager(), getFragments(), getTitles() );
        viewPager.setAdapter( pagerAdapter );
        // The offscreen limit equals the page count, so every page stays alive once created.
        viewPager.setOffscreenPageLimit( titles.size() );
        indicator.setViewPager( viewPager );
    }

    @Override
    public int getContainerId() {
        return R.id.content_layout;
    }

    protected abstract String[] getTitles();

    protected abstract List<Fragment> getFragments();
}
