/*
 * Hosts a three-tab trading screen whose tabs swap a listing fragment, a sell fragment and a
 * record fragment inside one child container, plus a toolbar icon that opens the customer-service
 * center. A tab click restyles the three tab labels and their indicator views, then calls
 * setCurrentTab, which passes to showTabContent. That method creates the tab's fragment on first
 * use and hands it to switchFragment. switchFragment adds a fragment the first time and afterwards
 * only hides the old one and shows the new one, so each child keeps its state. Activity and
 * fragment results are routed by request code to the child that handles them, and navigation
 * started here is sent on to a holder activity or to the parent fragment.
 */
package com.sy277.app.core.view.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.kefu.NewKeFuCenterFragment;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.view.transaction.record.TransactionRecordListFragment;
import com.sy277.app.core.view.transaction.sell.TransactionSellFragment;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

public class NewTransactionMainFragment extends BaseFragment {
    private TextView tab1View;
    private TextView tab2View;
    private TextView tab3View;
    /**
     * Last selected tab, 1 to 3; written only by setCurrentTab.
     */
    private int currentTab;
    /**
     * Typed concretely because result handling calls setGameFilter and refreshData on it; all
     * three child fields stay null until their tab is first selected.
     */
    private TransactionMainFragment mainFragment;
    private BaseFragment sellFragment;
    private BaseFragment recordFragment;
    /**
     * Child fragment now shown in fl_container, or null before the first switch; switchFragment
     * hides it before showing another.
     */
    private BaseFragment currentFragment;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar();
        setTitleText(getStringById(R.string.zhanghaojiaoyi));
        ImageView rightMenuIV = findViewById(R.id.iv_search);
        rightMenuIV.setImageResource(R.mipmap.ic_header_kefu_color);
        rightMenuIV.setVisibility(View.VISIBLE);
        rightMenuIV.setOnClickListener(this::onKefuClick);

        // Loading is dismissed at once because this fragment makes no request of its own.
        dismissLoading();

        initTabs();
    }

    private void initTabs(){
        View v1 = findViewById(R.id.v1);
        View v2 = findViewById(R.id.v2);
        View v3 = findViewById(R.id.v3);
        tab1View = findViewById(R.id.tab_1);
        tab2View = findViewById(R.id.tab_2);
        tab3View = findViewById(R.id.tab_3);
        // Each listener captures the three indicator views, so the selectTab methods can show the
        // selected tab's indicator and hide the other two.
        tab1View.setOnClickListener(view -> this.selectTab1(v1, v2, v3, view));
        tab2View.setOnClickListener(view -> this.selectTab2(v1, v2, v3, view));
        tab3View.setOnClickListener(view -> this.selectTab3(v1, v2, v3, view));

        //默认选中第一个
        tab1View.performClick();
    }

    private void switchFragment(BaseFragment fragment) {
        // Reselecting the tab that is already shown returns here; without this the same fragment
        // would be hidden and shown again in one transaction.
        if (currentFragment == fragment) return;

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // A fragment goes through add only once; every later switch to it uses show, so its view
        // and state survive while it is hidden.
        if (!fragment.isAdded()) {//第一次使用switchFragment()时currentFragment为null，所以要判断一下
            if( currentFragment != null )
                transaction.hide(currentFragment);
            // commitAllowingStateLoss lets the switch run even after the host's state has been
            // saved, though that change is then not kept in the saved state.
            transaction.add(R.id.fl_container, fragment).commitAllowingStateLoss();
        } else {
            if( currentFragment != null )
                transaction.hide(currentFragment);
            transaction.show(fragment).commitAllowingStateLoss();
        }
        currentFragment = fragment;
    }

    /**
     * The selected tab is disabled so it can't be clicked again, set to 14sp with fake bold, and
     * its indicator shown; the other two are enabled at 12sp without bold and their indicators set
     * to GONE.
     */
    private void selectTab1(View v1, View v2, View v3, View view) {
        tab1View.setEnabled(false);
        tab2View.setEnabled(true);
        tab3View.setEnabled(true);

        tab1View.setTextSize(14);
        tab2View.setTextSize(12);
        tab3View.setTextSize(12);

        v1.setVisibility(View.VISIBLE);
        v2.setVisibility(View.GONE);
        v3.setVisibility(View.GONE);

        tab1View.getPaint().setFakeBoldText(true);
        tab2View.getPaint().setFakeBoldText(false);
        tab3View.getPaint().setFakeBoldText(false);

        setCurrentTab(1);
    }

    /**
     * Same styling as selectTab1, with tab 2 as the selected one.
     */
    private void selectTab2(View v1, View v2, View v3, View view) {
        tab1View.setEnabled(true);
        tab2View.setEnabled(false);
        tab3View.setEnabled(true);

        tab1View.setTextSize(12);
        tab2View.setTextSize(14);
        tab3View.setTextSize(12);

        v1.setVisibility(View.GONE);
        v2.setVisibility(View.VISIBLE);
        v3.setVisibility(View.GONE);

        tab1View.getPaint().setFakeBoldText(false);
        tab2View.getPaint().setFakeBoldText(true);
        tab3View.getPaint().setFakeBoldText(false);

        setCurrentTab(2);
    }

    /**
     * Same styling as selectTab1, with tab 3 as the selected one.
     */
    private void selectTab3(View v1, View v2, View v3, View view) {
        tab1View.setEnabled(true);
        tab2View.setEnabled(true);
        tab3View.setEnabled(false);

        tab1View.setTextSize(12);
        tab2View.setTextSize(12);
        tab3View.setTextSize(14);

        v1.setVisibility(View.GONE);
        v2.setVisibility(View.GONE);
        v3.setVisibility(View.VISIBLE);

        tab1View.getPaint().setFakeBoldText(false);
        tab2View.getPaint().setFakeBoldText(false);
        tab3View.getPaint().setFakeBoldText(true);

        setCurrentTab(3);
    }

    /**
     * 跳转到客服中心
     */
    private void onKefuClick(View view){
        // The customer-service center opens in its own FragmentHolderActivity, not on this
        // fragment's stack.
        FragmentHolderActivity.startFragment(_mActivity, new NewKeFuCenterFragment());
    }

    /**
     * 显示 tab 内容
     *
     * @param index 第几个 Tab
     */
    private void showTabContent(int index) {
        // Any index outside 1 to 3 does nothing; each child is created on its first selection and
        // reused after that.
        switch (index) {
            case 1:
                if (mainFragment == null) {
                    mainFragment = new TransactionMainFragment();
                }
                switchFragment(mainFragment);
                break;
            case 2:
                if (sellFragment == null) {
                    sellFragment = new TransactionSellFragment();
                }
                switchFragment(sellFragment);
                break;
            case 3:
                if (recordFragment == null) {
                    recordFragment = new TransactionRecordListFragment();
                }
                switchFragment(recordFragment);
                break;
        }
    }

    /**
     * 选tab
     */
    private void setCurrentTab(int index) {
        currentTab = index;
        showTabContent(currentTab);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results reach the switch: 1350 passes the gamename and gameid extras to the main
        // fragment's game filter, while 1366 and 1382 only refresh it. If the main fragment was
        // never created, these results are dropped.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1350://选择游戏返回
                    String gamename1 = data.getStringExtra("gamename");
                    String gameid1 = data.getStringExtra("gameid");
                    if (mainFragment != null) {
                        mainFragment.setGameFilter(gamename1, gameid1);
                    }
                    break;
                case 1366:
                case 1382:
                    if (mainFragment != null) {
                        mainFragment.refreshData();
                    }
                    break;
            }
        }

        // Request 17 is passed to the sell fragment whatever its result code, as long as an intent
        // came back.
        if (requestCode == 17 && data != null){
            if (sellFragment != null){
                sellFragment.onActivityResult(requestCode,resultCode,data);
            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Same routing as onActivityResult, for results that arrive as a Bundle; it also passes
        // codes 30577 to 30581 to the sell fragment and 1876 and 1908 to the record fragment
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1350://选择游戏返回
                    String gamename1 = data.getString("gamename");
                    String gameid1 = data.getString("gameid");
                    if (mainFragment != null) {
                        mainFragment.setGameFilter(gamename1, gameid1);
                    }
                    break;
                case 1366:
                case 1382:
                    if (mainFragment != null) {
                        mainFragment.refreshData();
                    }
                    break;

                case 30577:
                case 30578:
                case 30579:
                case 30580:
                case 30581:
                    if (sellFragment != null) {
                        sellFragment.onFragmentResult(requestCode, resultCode, data);
                    }
                    break;
                case 1876:
                case 1908:
                    if (recordFragment != null) {
                        recordFragment.onFragmentResult(requestCode, resultCode, data);
                    }
                    break;

            }


        }
    }


    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void start(ISupportFragment toFragment) {
        // Inside MainActivity the target opens in a separate FragmentHolderActivity; nested in
        // another SupportFragment, the parent starts it on its own stack; otherwise the default
        // start applies.
        if (_mActivity instanceof MainActivity) {
            FragmentHolderActivity.startFragment(_mActivity, (SupportFragment) toFragment);
        } else if (getParentFragment() != null && getParentFragment() instanceof SupportFragment) {
            ((SupportFragment) getParentFragment()).start(toFragment);
        } else {
            super.start(toFragment);
        }
    }

    @Override
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        // Same three-way routing as start, passing requestCode along with the target.
        if (_mActivity instanceof MainActivity) {
            FragmentHolderActivity.startFragmentForResult(_mActivity, (SupportFragment) toFragment, requestCode);
        } else if (getParentFragment() != null && getParentFragment() instanceof SupportFragment) {
            ((SupportFragment) getParentFragment()).startForResult(toFragment, requestCode);
        } else {
            super.startForResult(toFragment, requestCode);
        }
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_main_new;
    }
}
