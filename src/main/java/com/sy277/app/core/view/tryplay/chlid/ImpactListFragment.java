/*
 * Displays a competition list passed in through arguments, under an inflated header with a
 * description text and four column titles. initView reads the description and the list and shows
 * an error state if the list is absent. Otherwise it renders the list with refresh and paging off.
 * setCompetitions can later replace the contents in place.
 */
package com.sy277.app.core.view.tryplay.chlid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.tryplay.TryGameInfoVo;
import com.sy277.app.core.view.tryplay.holder.TryGameImpactItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;

import java.util.ArrayList;

public class ImpactListFragment extends BaseListFragment {
    private String description;
    /**
     * Taken from the arguments in initView; it is null when the arguments held no list, and
     * setCompetitions then cannot be used because it writes into this list.
     */
    private ArrayList<TryGameInfoVo.CompetitionInfoVo> competitions;

    private void addHeader() {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.layout_header_try_game_impact, null);
        TextView tvText = view.findViewById(R.id.tv_text);
        TextView tab1 = view.findViewById(R.id.tv_tab_1);
        TextView tab2 = view.findViewById(R.id.tv_tab_2);
        TextView tab3 = view.findViewById(R.id.tv_tab_3);
        TextView tab4 = view.findViewById(R.id.tv_tab_4);
        tab1.setText(getAppString(R.string.mingci));
        tab2.setText(getAppString(R.string.jiangli));
        tab3.setText(getAppString(R.string.zhanghao));
        tab4.setText(getAppString(R.string.lingjiangshijian));
        tvText.setText(description);
        addHeaderView(view);

    }

    /**
     * Clears the rows first, then shows either the empty placeholder or every competition, so each
     * call fully rebuilds the list.
     */
    private void showCompetitions() {
        clearData();
        if (competitions.isEmpty()) {
            addItemAndNotify(new EmptyDataVo(R.mipmap.img_empty_data_1));
        } else {
            appendList(this.competitions);
        }
    }

    private void refreshCompetitions() {
        showCompetitions();
    }

    /**
     * initView reads back the keys written here, so changing one side breaks the other.
     */
    public static ImpactListFragment newInstance(String description, ArrayList<TryGameInfoVo.CompetitionInfoVo> list) {
        Bundle args = new Bundle();
        args.putString("competition_description", description);
        args.putParcelableArrayList("competition_list", list);
        ImpactListFragment fragment = new ImpactListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCompetitions(ArrayList list) {
        // A null or empty list is ignored and the rows already shown stay. Otherwise the stored
        // list's contents are swapped for the new ones and redrawn.
        if (list != null && !list.isEmpty()) {
            this.competitions.clear();
            this.competitions.addAll(list);
            refreshCompetitions();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            description = getArguments().getString("competition_description");
            competitions = getArguments().getParcelableArrayList("competition_list");
        }
        super.initView(savedInstanceState);
        // A missing list stops at the error state, before the header is added or any row is shown.
        if (competitions == null) {
            showError();
            return;
        }
        showSuccess();
        setPullRefreshEnabled(false);
        setLoadMoreEnabled(false);
        setContentBackground(ContextCompat.getColor(_mActivity, R.color.color_f5f5f5));
        addHeader();
        refreshCompetitions();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(TryGameInfoVo.CompetitionInfoVo.class, new TryGameImpactItemHolder(_mActivity));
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
