/*
 * Shows a server-opening schedule screen with up to three tabs, and each tab is backed by a
 * ServerListFragment placed in the R.id.fl_container child container. onInit sets up the action
 * bar and the title, then calls initTabs, which hides every tab missing from the init data's frame
 * list and simulates a click on the first listed one. Each tab click restyles the three tabs and
 * their indicator views, stores the index in selectedTab, and goes through showTabFragment to
 * switchFragment. switchFragment hides the current child and adds or shows the chosen one.
 * currentFragment is the shared state that keeps a single child visible at a time.
 */
package com.sy277.app.core.view.server;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.InitDataVo;
import com.sy277.app.core.data.model.InitModel;

import java.util.List;

public class ServerFragment extends BaseFragment{
    /**
     * 当前选中tab
     */
    private int selectedTab;

    /**
     * 今日开服
     */
    private TextView todayTab;

    /**
     * Tab for index 2; it stays visible when there is no frame list, or when the frame list
     * contains 2.
     */
    private TextView tomorrowTab;

    /**
     * Tab for index 3; it stays visible when there is no frame list, or when the frame list
     * contains 3.
     */
    private TextView historyTab;
    /**
     * 当前的fragment
     */
    private BaseFragment currentFragment;
    /**
     * 今日开服fragment
     */
    private BaseFragment todayFragment;

    /**
     * Created the first time tab 2 is selected and then kept, so switching back reuses the same
     * instance and the list it has already loaded.
     */
    private BaseFragment tomorrowFragment;

    /**
     * Created the first time tab 3 is selected and then kept, like the other cached tab fragments.
     */
    private BaseFragment historyFragment;

    /**
     * 初始化
     */
    private void initTabs() {
        // v1 to v3 are per-tab indicator views. The selection handlers show the one for the chosen
        // tab and hide the others, and the click lambdas below capture them.
        View v1 = findView(R.id.v1);
        View v2 = findView(R.id.v2);
        View v3 = findView(R.id.v3);

        // f1 to f3 are hidden or shown together with their tab, following the frame list.
        View f1 = findView(R.id.f1);
        View f2 = findView(R.id.f2);
        View f3 = findView(R.id.f3);

        todayTab = (TextView) findView(R.id.tab_1);
        tomorrowTab = (TextView) findView(R.id.tab_2);
        historyTab = (TextView) findView(R.id.tab_3);

        // When the init data has a non-empty frame list, every tab starts hidden and only the
        // numbers in the list are shown again. Otherwise all three keep their layout visibility
        // and selectedTab stays at 0.
        InitDataVo initDV = InitModel.INSTANCE.getInitDV();
        if (initDV != null) {
            InitDataVo.DataBean data = initDV.getData();
            if (data != null) {
                List<Integer> frameList = data.getFrame();
                if (frameList != null && frameList.size() > 0) {
                    todayTab.setVisibility(View.GONE);
                    tomorrowTab.setVisibility(View.GONE);
                    historyTab.setVisibility(View.GONE);

                    f1.setVisibility(View.GONE);
                    f2.setVisibility(View.GONE);
                    f3.setVisibility(View.GONE);

                    // The first entry chooses the initial tab. For example, a list [2, 3] shows
                    // tabs 2 and 3 and opens tab 2. Numbers outside 1 to 3 match no case, and if
                    // the first entry is such a number, no tab is opened below.
                    this.selectedTab = frameList.get(0);
                    for (int i : frameList) {
                        switch (i) {
                            case 1:
                                todayTab.setVisibility(View.VISIBLE);
                                f1.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                tomorrowTab.setVisibility(View.VISIBLE);
                                f2.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                historyTab.setVisibility(View.VISIBLE);
                                f3.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                }
            }
        }

        // All three handlers receive the same indicator views; they do not use the clicked view v.
        todayTab.setOnClickListener(v -> onTodayTabSelected(v1, v2, v3, v));

        tomorrowTab.setOnClickListener(v -> onTomorrowTabSelected(v1, v2, v3, v));

        historyTab.setOnClickListener(v -> onHistoryTabSelected(v1, v2, v3, v));

        // performClick runs the listener set just above, so the initial tab gets the same styling
        // and fragment switch as a user click. When selectedTab is 0, nothing is opened.
        if (selectedTab == 1) {
            todayTab.performClick();
        } else if (selectedTab == 2) {
            tomorrowTab.performClick();
        } else if (selectedTab == 3) {
            historyTab.performClick();
        }
    }

    /**
     * 切换fragment(稳定显示fragment解决方案)
     *
     * @param showFragment 待显示fragment
     */
    private void switchFragment(BaseFragment showFragment) {
        // Selecting the tab that is already shown does nothing, so no empty transaction is built.
        if (currentFragment == showFragment) return;
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A fragment is added to the container only on its first showing; after that it is shown
        // again with its view and data kept. The previous fragment is hidden rather than removed.
        if (!showFragment.isAdded()) {
            if (currentFragment != null)
                ft.hide(currentFragment);
            // commitAllowingStateLoss lets the switch go ahead even after the host state has been
            // saved, at the cost that this change may not be restored.
            ft.add(R.id.fl_container, showFragment).commitAllowingStateLoss();
        } else {
            if (currentFragment != null)
                ft.hide(currentFragment);
            ft.show(showFragment).commitAllowingStateLoss();
        }
        // Set after the commit so that the next switch hides this fragment.
        this.currentFragment = showFragment;
    }

    /**
     * Disables the chosen tab so it cannot be clicked again, sets it to size 14 with fake bold
     * text and shows its indicator v1. The other two tabs go back to size 12, enabled and not
     * bold. The other two handlers do the same for their own tab.
     */
    private void onTodayTabSelected(View v1, View v2, View v3, View v) {
        todayTab.setEnabled(false);
        tomorrowTab.setEnabled(true);
        historyTab.setEnabled(true);
        todayTab.setTextSize(14f);
        tomorrowTab.setTextSize(12f);
        historyTab.setTextSize(12f);
        v1.setVisibility(View.VISIBLE);
        v2.setVisibility(View.GONE);
        v3.setVisibility(View.GONE);
        todayTab.getPaint().setFakeBoldText(true);
        tomorrowTab.getPaint().setFakeBoldText(false);
        historyTab.getPaint().setFakeBoldText(false);

        selectTab(1);
    }

    private void onTomorrowTabSelected(View v1, View v2, View v3, View v) {
        todayTab.setEnabled(true);
        tomorrowTab.setEnabled(false);
        historyTab.setEnabled(true);
        todayTab.setTextSize(12f);
        tomorrowTab.setTextSize(14f);
        historyTab.setTextSize(12f);
        v1.setVisibility(View.GONE);
        v2.setVisibility(View.VISIBLE);
        v3.setVisibility(View.GONE);
        todayTab.getPaint().setFakeBoldText(false);
        tomorrowTab.getPaint().setFakeBoldText(true);
        historyTab.getPaint().setFakeBoldText(false);

        selectTab(2);
    }

    private void onHistoryTabSelected(View v1, View v2, View v3, View v) {
        todayTab.setEnabled(true);
        tomorrowTab.setEnabled(true);
        historyTab.setEnabled(false);
        todayTab.setTextSize(12f);
        tomorrowTab.setTextSize(12f);
        historyTab.setTextSize(14f);
        v1.setVisibility(View.GONE);
        v2.setVisibility(View.GONE);
        v3.setVisibility(View.VISIBLE);
        todayTab.getPaint().setFakeBoldText(false);
        tomorrowTab.getPaint().setFakeBoldText(false);
        historyTab.getPaint().setFakeBoldText(true);

        selectTab(3);
    }

    /**
     * 展示tab
     *
     * @param index 索引
     */
    private void showTabFragment(int index) {
        // Each index builds its fragment once and caches it in the matching field; indexes outside
        // 1 to 3 do nothing.
        switch (index) {
            case 1:
                if (todayFragment == null)
                    todayFragment = ServerListFragment.newInstance(index, "today");
                switchFragment(todayFragment);
                break;
            case 2:
                if (tomorrowFragment == null)
                    tomorrowFragment = ServerListFragment.newInstance(index, "today");
                switchFragment(tomorrowFragment);
                break;
            case 3:
                if (historyFragment == null)
                    historyFragment = ServerListFragment.newInstance(index, "today");
                switchFragment(historyFragment);
                break;
        }
    }

    /***
     * 选中tab
     * @param index 索引
     */
    private void selectTab(int index) {
        // Stored before the switch so that selectedTab always matches the last tab requested.
        this.selectedTab = index;
        showTabFragment(index);
    }

    /**
     * The title and content are set up before initTabs, whose simulated click adds the first child
     * fragment right away.
     */
    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initActionBar();
        setTitleText(getStringRes(R.string.kaifubiao));
        showContent();
        initTabs();

    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_server;
    }
}
