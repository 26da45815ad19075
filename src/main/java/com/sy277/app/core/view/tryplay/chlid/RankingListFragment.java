/*
 * Shows a ranking from a serializable ranking object, under a header with two radio tabs and four
 * column titles; the first tab holds the level list and the second the attach list. initView reads
 * the object from arguments and builds the header. addHeader checks whichever tabs have data, and
 * the group's listener then swaps in that tab's rows and column titles. When neither list has
 * entries, the tab row is hidden and an empty placeholder is shown.
 */
package com.sy277.app.core.view.tryplay.chlid;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.tryplay.TryGameInfoVo;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.view.tryplay.holder.TryGameRankingItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;

import java.util.List;

public class RankingListFragment extends BaseListFragment {
    /**
     * Read from the "ranking_list" argument in initView; a null value stops at the error state
     * before any header is built.
     */
    private TryGameInfoVo.RankingListVo rankingList;

    private LinearLayout topTabLayout;
    private RadioGroup serverTabGroup;
    private RadioButton levelTab;
    private RadioButton attachTab;
    private TextView tabText1;
    private TextView tabText2;
    private TextView tabText3;
    private TextView tabText4;

    /**
     * Null and empty both produce one placeholder using layout 2 with 24dp top padding; otherwise
     * the given list replaces the rows.
     */
    private void showRankingData(List<TryGameInfoVo.RankingListVo.DataBean> data) {
        clearData();
        if (data == null || data.isEmpty()) {
            addItemAndNotify(new EmptyDataVo(R.mipmap.img_empty_data_1).setLayout(2).setPaddingTop((int) (24 * density)));
        } else {
            appendList(data);
        }
    }

    private void refreshRankingData(List<TryGameInfoVo.RankingListVo.DataBean> data) {
        showRankingData(data);
    }

    /**
     * Selecting the first tab loads getLevel with the fourth column titled dengji, and the second
     * loads getAttach with zhanli; the first three titles are the same for both. Any other id
     * changes nothing.
     */
    private void onTabChecked(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.rb_tab_1:
                refreshRankingData(this.rankingList.getLevel());
                setTabTitles(getAppString(R.string.mingci), getAppString(R.string.jueseming), getAppString(R.string.qufu), getAppString(R.string.dengji));
                break;
            case R.id.rb_tab_2:
                refreshRankingData(this.rankingList.getAttach());
                setTabTitles(getAppString(R.string.mingci), getAppString(R.string.jueseming), getAppString(R.string.qufu), getAppString(R.string.zhanli));
                break;
        }
    }


    public static RankingListFragment newInstance(TryGameInfoVo.RankingListVo rankingList) {
        Bundle args = new Bundle();
        args.putSerializable("ranking_list", rankingList);
        RankingListFragment fragment = new RankingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A ColorStateList uses the first matching entry, so text is white only when checked and
     * enabled, and the empty state set gives dark text in every other case. The background
     * switches between color_main when checked and color_e3e3e3 otherwise, both with a 24dp corner
     * radius.
     */
    private void styleTab(RadioButton radioButton) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},
                new int[]{}
        };
        int[] colors = new int[]{
                ContextCompat.getColor(_mActivity, R.color.white),
                ContextCompat.getColor(_mActivity, R.color.color_333333)
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        radioButton.setTextColor(colorStateList);
        StateListDrawable drawable = new StateListDrawable();
        GradientDrawable unselectedDrawable = new GradientDrawable();
        unselectedDrawable.setCornerRadius(24 * density);
        unselectedDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_e3e3e3));
        GradientDrawable selectedDrawable = new GradientDrawable();
        selectedDrawable.setCornerRadius(24 * density);
        selectedDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_main));
        drawable.addState(new int[]{android.R.attr.state_checked}, selectedDrawable);
        drawable.addState(new int[]{-android.R.attr.state_checked}, unselectedDrawable);
        radioButton.setBackground(drawable);
    }

    /**
     * This needs addHeader to have assigned the four title views first; onTabChecked relies on
     * that.
     */
    private void setTabTitles(String tabTitle1, String tabTitle2, String tabTitle3, String tabTitle4) {
        tabText1.setText(tabTitle1);
        tabText2.setText(tabTitle2);
        tabText3.setText(tabTitle3);
        tabText4.setText(tabTitle4);
    }

    private void addHeader() {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.layout_header_try_game_ranking, null);
        topTabLayout = view.findViewById(R.id.ll_layout_top_tab);
        serverTabGroup = view.findViewById(R.id.rg_tab_server);
        levelTab = view.findViewById(R.id.rb_tab_1);
        attachTab = view.findViewById(R.id.rb_tab_2);
        tabText1 = view.findViewById(R.id.tv_tab_1);
        tabText2 = view.findViewById(R.id.tv_tab_2);
        tabText3 = view.findViewById(R.id.tv_tab_3);
        tabText4 = view.findViewById(R.id.tv_tab_4);
        styleTab(levelTab);
        styleTab(attachTab);
        // The listener is attached before the check calls below, so checking a tab immediately
        // loads its rows and titles.
        serverTabGroup.setOnCheckedChangeListener((radioGroup, id) -> onTabChecked(radioGroup, id));
        // The header is inflated with a null root, so it is given the full screen width explicitly
        // here.
        view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(_mActivity), ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(view);
        topTabLayout.setVisibility(View.VISIBLE);
        boolean hasLevel = false;
        boolean hasAttach = false;
        // Tabs are checked in the order attach, then level, so when both lists have data the level
        // tab ends up selected. For example, with 5 attach entries and 3 level entries, the 5
        // attach rows load first and are then replaced by the 3 level rows.
        if (rankingList.getAttach() != null && !rankingList.getAttach().isEmpty()) {
            attachTab.setVisibility(View.VISIBLE);
            serverTabGroup.check(R.id.rb_tab_2);
            hasAttach = true;
        } else {
            attachTab.setVisibility(View.GONE);
        }
        if (rankingList.getLevel() != null && !rankingList.getLevel().isEmpty()) {
            levelTab.setVisibility(View.VISIBLE);
            serverTabGroup.check(R.id.rb_tab_1);
            hasLevel = true;
        } else {
            levelTab.setVisibility(View.GONE);
        }
        // With neither list filled, both tabs are gone and the tab row is hidden; passing null
        // shows the empty placeholder.
        if (!hasAttach && !hasLevel) {
            topTabLayout.setVisibility(View.GONE);
            refreshRankingData(null);
        }
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            rankingList = (TryGameInfoVo.RankingListVo) getArguments().getSerializable("ranking_list");
        }
        super.initView(savedInstanceState);
        if (rankingList == null) {
            showError();
            return;
        }
        showSuccess();
        setPullRefreshEnabled(false);
        setLoadMoreEnabled(false);
        setContentBackground(ContextCompat.getColor(_mActivity, R.color.color_f5f5f5));
        addHeader();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(TryGameInfoVo.RankingListVo.DataBean.class, new TryGameRankingItemHolder(_mActivity));
        return builder.build();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

}
