/*
 * Hosts a two-tab pager of IntegralListFragment pages, one built with type 1 and one with type 2,
 * under an action bar. initView shows the content state before setting up the pager.
 */
package com.sy277.app.core.view.community.integral;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细
 */
public class IntegralDetailFragment extends BaseViewPagerFragment {

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // The type passed here is sent as the list request's type.
        fragments.add(IntegralListFragment.newInstance(1));
        fragments.add(IntegralListFragment.newInstance(2));
        return fragments;
    }

    @Override
    protected String[] getTitles() {
        // Titles pair with getFragments by position, so both arrays must keep the same order.
        return new String[]{getStr(R.string.shouru), getStr(R.string.zhichu)};
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);

        initActionBar(getStr(R.string.jifenmingxi));

        showContent();

        setupViewPager();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected boolean useStatusBarPadding() {
        return true;
    }
}
