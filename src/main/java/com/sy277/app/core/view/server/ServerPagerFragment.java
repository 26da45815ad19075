/*
 * Shows the three server-list variants for one game type as pager pages: today, tomorrow and
 * history, each a ServerListFragment with its own data type. The game type is read from the
 * arguments before the base setup runs. setupViewPager then takes the pages and the titles from
 * getFragments and getTitles.
 */
package com.sy277.app.core.view.server;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseViewPagerFragment;
import com.sy277.app.config.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class ServerPagerFragment extends BaseViewPagerFragment {
    private int gameType;

    /**
     * 创建fragment并保存到list
     *
     * @param gameType 游戏类型
     * @return 结果
     */
    private List<Fragment> buildFragments(int gameType) {
        // The order matters, because each position in this list must line up with the title at the
        // same position in getTitles.
        List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(ServerListFragment.newInstance(gameType, "today"));
        mFragments.add(ServerListFragment.newInstance(gameType, "tomorrow"));
        mFragments.add(ServerListFragment.newInstance(gameType, "lishi"));
        return mFragments;
    }


    @Override
    protected List<Fragment> getFragments() {
        return buildFragments(gameType);
    }

    @Override
    protected String[] getTitles() {
        return new String[]{
                getStringRes(R.string.jinrikaifu),
                getStringRes(R.string.mingrikaifu),
                getStringRes(R.string.lishikaifu)};
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // If there are no arguments, gameType stays at 0, and every page is built with that value.
        if (getArguments() != null) {
            gameType = getArguments().getInt("game_type");
        }
        super.onInit(savedInstanceState);
        showContent();
        setupViewPager();
    }

    @Override
    public Object getStateEventKey() {
        return AppConstants.SERVER_PAGER_PAGE_ID;
    }
}
