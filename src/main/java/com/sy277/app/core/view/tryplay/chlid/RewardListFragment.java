/*
 * Shows the reward list of one try-play task set in three tabs, taken from the TaskListVo passed
 * through the arguments bundle, and claims rewards through TryGameViewModel. initData reads the
 * arguments and builds the header of three styled RadioButtons. Checking a tab calls onTabChecked,
 * then switchTab, then showRewardList, which replaces the list contents. claimAllReward and
 * claimReward both end in receiveReward, which submits the claim, refreshes the view model and
 * asks a TryGameDetailFragment parent to reload. The header must exist before setTaskList or
 * claimAllReward is called, because both read the checked tab from tabGroup.
 */
package com.sy277.app.core.view.tryplay.chlid;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.tryplay.TryGameInfoVo;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.tryplay.TryGameDetailFragment;
import com.sy277.app.core.view.tryplay.holder.TryGameRewardItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.tryplay.TryGameViewModel;

import java.util.ArrayList;
import java.util.List;

public class RewardListFragment extends BaseListFragment<TryGameViewModel> {
    /**
     * Set from the arguments in initData and replaced by setTaskList; each tab reads its own list
     * from it.
     */
    private TryGameInfoVo.TaskListVo taskList;
    private RadioGroup tabGroup;
    private RadioButton attachTab;
    private RadioButton levelTab;
    private RadioButton payTab;

    private void initHeaderView() {
        // The header is inflated without a parent, so explicit layout params of full screen width
        // are set before it is added to the list.
        View headerView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_header_try_game_reward, null, false);
        tabGroup = headerView.findViewById(R.id.rg_tab_server);
        attachTab = headerView.findViewById(R.id.rb_tab_1);
        levelTab = headerView.findViewById(R.id.rb_tab_2);
        payTab = headerView.findViewById(R.id.rb_tab_3);
        styleTab(attachTab);
        styleTab(levelTab);
        styleTab(payTab);
        // The listener is installed before the checks below, so the first check already loads that
        // tab's list.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> onTabChecked(group, checkedId));
        ViewGroup.LayoutParams headerParams = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(_mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(headerParams);
        addHeaderView(headerView);

        // Each non-empty list shows its tab and checks it, so the last of these checks wins: level
        // is preferred over attach, and attach over pay. If all three lists are null or empty, no
        // tab is checked and no rows are added.
        if (taskList.getPay() != null && !taskList.getPay().isEmpty()) {
            payTab.setVisibility(View.VISIBLE);
            tabGroup.check(R.id.rb_tab_3);
        } else {
            payTab.setVisibility(View.GONE);
        }

        if (taskList.getAttach() != null && !taskList.getAttach().isEmpty()) {
            attachTab.setVisibility(View.VISIBLE);
            tabGroup.check(R.id.rb_tab_1);
        } else {
            attachTab.setVisibility(View.GONE);
        }

        if (taskList.getLevel() != null && !taskList.getLevel().isEmpty()) {
            levelTab.setVisibility(View.VISIBLE);
            tabGroup.check(R.id.rb_tab_2);
        } else {
            levelTab.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the adapter first, so switching tabs replaces the rows rather than appending to them;
     * a null or empty list shows a single empty-data row instead.
     */
    private void showRewardList(List<TryGameInfoVo.TaskListVo.DataBean> rewardList) {
        clearData();
        if (rewardList == null || rewardList.isEmpty()) {
            addItemAndNotify(new EmptyDataVo(R.mipmap.img_empty_data_1));
        } else {
            appendList(rewardList);
        }
    }

    /**
     * tid is the task id and ttid the reward ids to claim; nothing is sent when viewModel is null.
     */
    private void receiveReward(int tid, List<Integer> ttid) {
        if (viewModel != null) {
            viewModel.submitTryGameOrder(tid, ttid, new DataCallback<BaseVo>() {
                @Override
                public void onSuccess(BaseVo data) {
                    // A null response shows nothing; an OK state shows a success toast and
                    // refreshes the view model, and any other state shows the server message.
                    if (data != null) {
                        if (data.isStateOK()) {
                            ToastUtils.showSuccess(_mActivity, getAppString(R.string.lingquchenggong));
                            viewModel.refreshData();
                        } else {
                            ToastUtils.showError(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    if (getParentFragment() instanceof TryGameDetailFragment) {
                        ((TryGameDetailFragment) getParentFragment()).loadDetail();
                    }
                }
            });
        }
    }

    private void setRewardData(List<TryGameInfoVo.TaskListVo.DataBean> rewardList) {
        showRewardList(rewardList);
    }

    private void onTabChecked(RadioGroup radioGroup, int id) {
        switchTab(id);
    }

    /**
     * The task set travels as a Serializable under "task_list" and is read back in initData.
     */
    public static RewardListFragment newInstance(TryGameInfoVo.TaskListVo taskList) {
        RewardListFragment fragment = new RewardListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("task_list", taskList);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Text is white only when the button is both checked and enabled, and color_333333 in every
     * other state. The background is a pill with a corner radius of 24 times density, filled with
     * color_main when checked and color_e3e3e3 when not.
     */
    private void styleTab(RadioButton radioButtonView) {
        //color
        radioButtonView.setTextColor(new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[]{
                        ContextCompat.getColor(_mActivity, R.color.white),
                        ContextCompat.getColor(_mActivity, R.color.color_333333)
                }));


        //background
        StateListDrawable drawable = new StateListDrawable();

        GradientDrawable unSelectedDrawable = new GradientDrawable();
        unSelectedDrawable.setCornerRadius(density * 24);
        unSelectedDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_e3e3e3));

        GradientDrawable selectedDrawable = new GradientDrawable();
        selectedDrawable.setCornerRadius(density * 24);
        selectedDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_main));

        drawable.addState(new int[]{android.R.attr.state_checked}, selectedDrawable);
        drawable.addState(new int[]{-android.R.attr.state_checked}, unSelectedDrawable);

        radioButtonView.setBackground(drawable);
    }

    /**
     * An id that matches no tab, such as the -1 RadioGroup reports when nothing is checked, leaves
     * the list untouched.
     */
    private void switchTab(int radioButtonId) {
        switch (radioButtonId) {
            case R.id.rb_tab_1:
                setRewardData(taskList.getAttach());
                break;
            case R.id.rb_tab_2:
                setRewardData(taskList.getLevel());
                break;
            case R.id.rb_tab_3:
                setRewardData(taskList.getPay());
                break;
            default:
                break;
        }
    }

    /**
     * Claims every claimable reward on the checked tab. Only items with status 2 are collected,
     * and tid is taken from the last of them. For example, items (tid 9, ttid 5, status 2),
     * (status 1) and (tid 9, ttid 7, status 2) give tid 9 and ttid [5, 7].
     */
    public void claimAllReward() {
        List<Integer> ttid = new ArrayList<>();
        int tid = 0;
        List<TryGameInfoVo.TaskListVo.DataBean> rewardList = new ArrayList<>();
        switch (tabGroup.getCheckedRadioButtonId()) {
            case R.id.rb_tab_1:
                rewardList.addAll(taskList.getAttach());
                break;
            case R.id.rb_tab_2:
                rewardList.addAll(taskList.getLevel());
                break;
            case R.id.rb_tab_3:
                rewardList.addAll(taskList.getPay());
                break;
            default:
                break;
        }

        for (TryGameInfoVo.TaskListVo.DataBean rewardData : rewardList) {
            if (rewardData.getStatus() == 2) {
                tid = rewardData.getTid();
                ttid.add(rewardData.getTtid());
            }
        }

        // With nothing collected, whether because no tab is checked or because no item has status
        // 2, a toast is shown and no request is made.
        if (ttid.isEmpty()) {
            ToastUtils.showToast(getAppString(R.string.dangqianmeiyoukelingqudejifen));
        } else {
            receiveReward(tid, ttid);
        }
    }

    /**
     * Claims a single reward using its own tid and ttid.
     */
    public void claimReward(TryGameInfoVo.TaskListVo.DataBean reward) {
        List<Integer> rewardIdList = new ArrayList<>();
        rewardIdList.add(reward.getTtid());
        receiveReward(reward.getTid(), rewardIdList);
    }

    /**
     * Stores the new task set and reloads the currently checked tab. tabGroup must already exist,
     * so this only works after initHeaderView has run.
     */
    public void setTaskList(TryGameInfoVo.TaskListVo taskList) {
        this.taskList = taskList;
        switchTab(tabGroup.getCheckedRadioButtonId());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The arguments are read before super.initData, so taskList is already set when the base
        // setup runs.
        if (getArguments() != null) {
            taskList = (TryGameInfoVo.TaskListVo) getArguments().getSerializable("task_list");
        }
        super.initData(savedInstanceState);

        if (taskList == null) {
            showNoData();
        } else {
            showContent();

            // The list is a fixed snapshot, so both pull-to-refresh and load-more are turned off.
            setPullRefreshEnabled(false);
            setLoadMoreEnabled(false);
            setContentBackground(ContextCompat.getColor(_mActivity, R.color.color_f5f5f5));

            initHeaderView();
        }
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        // Two row types are registered: the empty placeholder and reward items.
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(TryGameInfoVo.TaskListVo.DataBean.class, new TryGameRewardItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        // The adapter stores this fragment as an extra under R.id.tag_fragment.
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }
}
