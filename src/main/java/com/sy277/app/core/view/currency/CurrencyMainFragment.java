/*
 * Builds a two-tab pager page with a header title. getFragments and getTitles must keep the same
 * order, so tab 0 pairs type 1 with R.string.shouru and tab 1 pairs type 2 with R.string.zhichu.
 * inflateIndicatorLayout supplies the indicator layout, and initView sets up the base, the
 * indicator, the title and then the pager.
 */
package com.sy277.app.core.view.currency;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.srdz.zdy8.R;
import com.sy277.app.base.BaseViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class CurrencyMainFragment extends BaseViewPagerFragment {

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(CurrencyListFragment.newInstance(1));
        fragments.add(CurrencyListFragment.newInstance(2));
        return fragments;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{getStringById(R.string.shouru), getStringById(R.string.zhichu)};
    }

    @Override
    protected View inflateIndicatorLayout() {

        View root = LayoutInflater.from(_mActivity).inflate(R.layout.layout_indicator_currency_page, null);

        FrameLayout fl_indicator_layout = (FrameLayout) root.findViewById(R.id.fl_indicator_layout);

        // Assigns the inherited indicator field from this layout, so the base pager class gets
        // this view.
        indicator = (DynamicPagerIndicator) root.findViewById(R.id.dynamic_pager_indicator);

        return root;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        getIndicator();
        setTitle(getStringById(R.string.chongzhimingxi));
        setupViewPager();
    }

    @Override
    protected boolean useStatusBarPadding() {
        return true;
    }

    @Override
    public Object getStateEventKey() {
        // Returns null, so this page supplies no state event key.
        return null;
    }
}
