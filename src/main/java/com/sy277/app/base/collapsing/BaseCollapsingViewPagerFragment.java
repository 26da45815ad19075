/*
 * Specializes the collapsing page so that its list area holds a ViewPager with an indicator
 * header. Turning list-fragment mode off makes the parent's setup call createContentView, which
 * builds the pager and stores it in viewPager. initView then adds the header from createHeaderView
 * to the app bar container, takes the indicator from getHeaderIndicator and creates the titles
 * list. setupViewPager, called by a subclass after initView, fills titles, sets the adapter and
 * binds the indicator.
 */
package com.sy277.app.base.collapsing;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.mvvm.base.AbsViewModel;
import com.srdz.zdy8.R;
import com.sy277.app.adapter.DynamicFragmentPagerAdapter;
import com.sy277.app.base.BaseListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 可折叠页面 VP模式
 */
public abstract class BaseCollapsingViewPagerFragment<T extends AbsViewModel> extends BaseCollapsingListFragment<T> {
    protected FrameLayout indicatorContainer;
    protected DynamicPagerIndicator indicator, headerIndicator;
    protected ViewPager viewPager;
    protected List<String> titles;
    protected DynamicFragmentPagerAdapter pagerAdapter;

    @Override
    protected boolean isListFragmentMode() {
        // false makes the parent's setupContent use createContentView instead of
        // createListFragment.
        return false;
    }

    @NonNull
    @Override
    protected BaseListFragment createListFragment() {
        // Not called by setupContent while isListFragmentMode returns false.
        return null;
    }

    private ViewPager createViewPager() {
        ViewPager viewPager = new ViewPager(_mActivity);
        // A pager built with new has no id; this gives it a fixed one.
        viewPager.setId(R.id.mViewPager);
        // -1 is MATCH_PARENT for both width and height.
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        this.viewPager = viewPager;
        return viewPager;
    }

    @Override
    protected View createContentView() {
        return createViewPager();
    }


    @Override
    public void initView(Bundle state) {
        super.initView( state );
        // appBarContainer is set by the parent's initView, so this must follow super.initView.
        // createHeaderView also sets headerIndicator, which getHeaderIndicator returns next.
        appBarContainer.addView( createHeaderView() );
        indicator = getHeaderIndicator();
        titles = new ArrayList<>();
    }

    protected DynamicPagerIndicator getHeaderIndicator() {
        return headerIndicator;
    }

    protected View createHeaderView() {
        View v = LayoutInflater.from(_mActivity).inflate(R.layout.layout_indicator_common, null);
        indicatorContainer = (FrameLayout) v.findViewById( R.id.fl_indicator_layout);
        View indicatorLine = new View(_mActivity);
        indicatorLine.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.line_color));
        // A full-width line lineHeight pixels tall, pinned to the bottom of the indicator
        // container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, (int) (lineHeight * 1.0f));
        params.gravity = Gravity.BOTTOM;
        indicatorLine.setLayoutParams( params );
        indicatorContainer.addView( indicatorLine );
        headerIndicator = (DynamicPagerIndicator) v.findViewById( R.id.dynamic_pager_indicator);
        return v;
    }


    /**
     * 初始化ViewPager与指示器
     */
    protected void setupViewPager() {
        titles.addAll( Arrays.asList( getTitles() ) );
        /**
         * 初始化动态FragmentPagerAdapter
         */
        pagerAdapter = new DynamicFragmentPagerAdapter(
                getChildFragmentManager()
                , getFragments()
                , getTitles());

        /**
         * ViewPager设置动态FragmentPagerAdapter
         */
        viewPager.setAdapter( pagerAdapter );

        /**
         * ViewPager关联DynamicPagerIndicator
         */
        viewPager.setOffscreenPageLimit( titles.size() );
        // Needs indicator from initView and viewPager from the parent's setup. With the offscreen
        // limit equal to the number of titles, every page is kept once created.
        indicator.setViewPager( viewPager );

    }

    protected abstract String[] getTitles();

    protected abstract List<Fragment> getFragments();
}
