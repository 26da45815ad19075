/*
 * Hosts a two-page pager with one ActivityListFragment of type 1 and one of type 2, each with a
 * string-resource title, under a toolbar whose title is set before the pager is built. It has no
 * state-event key of its own.
 */
package com.sy277.app.core.view.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 介绍:活动公告
 */
public class ActivityAnnouncementFragment extends BaseViewPagerFragment {


    @Override
    protected List<Fragment> getFragments() {
        // Order matters: index 0 is the type 1 list and index 1 the type 2 list, matching the
        // title order in getTitles.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ActivityListFragment.newInstance(1));
        fragments.add(ActivityListFragment.newInstance(2));
        return fragments;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{getStringRes(R.string.huodongtuijian), getStringRes(R.string.tingfugonggao)};
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar();
        setTitleText(getStringRes(R.string.huodonghegonggao));
        setupViewPager();
    }

    @Override
    protected boolean useStatusBarPadding() {
        return true;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
