package com.sy277.app.core.view.rebate;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Rebate page opened from the game detail: tab 1 the games whose recharge can be applied for
 * (RebateListFragment), tab 2 the user's applications (RebateRecordListFragment). The tabs'
 * holders start the apply (5100) and record (17445) pages from this parent, so their results
 * come here and refresh both tabs.
 */
public class NewRebateMainFragment extends BaseViewPagerFragment {

    private RebateListFragment listFragment;
    private RebateRecordListFragment recordFragment;

    @Override
    protected String[] getTitles() {
        return new String[]{getStr(R.string.kefanliyouxi), getStr(R.string.shenqingjilu)};
    }

    @Override
    protected List<Fragment> getFragments() {
        // Kept in fields so onFragmentResult can refresh the same instances the pager shows.
        listFragment = new RebateListFragment();
        recordFragment = new RebateRecordListFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(listFragment);
        fragments.add(recordFragment);
        return fragments;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initActionBar(getStr(R.string.fanlishenqing));
        setupViewPager();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only successful results from the apply (5100) and record (17445) pages trigger a reload.
        if (resultCode != Activity.RESULT_OK || (requestCode != 5100 && requestCode != 17445)) return;
        // isAdded skips a tab that is not attached yet.
        if (listFragment != null && listFragment.isAdded()) listFragment.onRefresh();
        if (recordFragment != null && recordFragment.isAdded()) recordFragment.refreshRecords();
        // After a new application, switch to the records tab where it now appears.
        if (requestCode == 5100) viewPager.setCurrentItem(1);
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
