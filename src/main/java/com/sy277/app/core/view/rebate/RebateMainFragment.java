/*
 * Shows the self-service rebate application entry screen, with four tappable areas that all send
 * clicks to this fragment's onClick. Only a tap on the ll_kefu row has an action, which calls
 * openKefuService; taps on the other three areas reach onClick without a matching branch. onInit
 * sets the title and the action bar before initViews attaches the listeners.
 */
package com.sy277.app.core.view.rebate;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;

/**
 * 自助返利
 */
public class RebateMainFragment extends BaseFragment implements View.OnClickListener {
    private FrameLayout rewardBtnLayout;
    private FrameLayout rewardDiscountLayout;
    private FrameLayout rewardH5Layout;
    private LinearLayout kefuLayout;

    private void initViews() {
        rewardBtnLayout = findView(R.id.fl_reward_bt);
        rewardDiscountLayout = findView(R.id.fl_reward_discount);
        rewardH5Layout = findView(R.id.fl_reward_h5);
        kefuLayout = findView(R.id.ll_kefu);


        rewardBtnLayout.setOnClickListener(this);
        rewardDiscountLayout.setOnClickListener(this);
        rewardH5Layout.setOnClickListener(this);
        kefuLayout.setOnClickListener(this);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        setTitle(getStr(R.string.zizhushengqing));

        initActionBar();

        initViews();
    }

    @Override
    public void onClick(View view) {
        // Clicks are dispatched by view id, so any new area needs both a listener in initViews and
        // a branch here.
        int id = view.getId();
        if (id == R.id.ll_kefu) {
            openKefuService();
        }
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rebate_main;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
