/*
 * Hosts three child list fragments as pages of a view pager with tab titles, and opens on the page
 * given by the "index" argument once the pager is set up. Position 0 is the favourite games list,
 * 1 the gift cards and 2 the coupons.
 */
package com.sy277.app.core.view.user.welfare;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class GameWelfareFragment extends BaseViewPagerFragment {
    int initialIndex;
    /**
     * Kept in the same order as the pages from getFragments; selectInitialTab also uses its length
     * as the upper bound for the starting index.
     */
    private String[] tabTitles = {getAppString(R.string.wodeyouxi), getAppString(R.string.wodelibao), getAppString(R.string.wodeliquan)};

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MyFavouriteGameListFragment());
        fragments.add(new MyCardListFragment());
        fragments.add(new MyCouponsListFragment());
        return fragments;
    }

    @Override
    protected String[] getTitles() {
        return tabTitles;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if(getArguments() != null){
            // A Bundle without the "index" key returns 0, so the first page is the default.
            initialIndex = getArguments().getInt("index");
        }
        super.initView(savedInstanceState);
        initToolbar();
        setTitle(getAppString(R.string.wodeyouxi));
        setupViewPager();
        // Posted so it runs after setupViewPager. An index outside 0 to 2, such as 3 or -1, leaves
        // the pager where it is.
        post(this::selectInitialTab);
    }

    private void selectInitialTab() {
        if(initialIndex >= 0 && initialIndex <= tabTitles.length-1){
            viewPager.setCurrentItem(initialIndex);
        }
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
