/*
 * Shows a fixed list of service entries passed in through the fragment arguments, with
 * pull-to-refresh and load-more turned off, and can open scrolled to a given entry. newInstance
 * packs the title, the start position and a copy of the items into a Bundle; initData reads them
 * back and hands the items straight to the adapter.
 */
package com.sy277.app.core.view.kefu;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.adapter.AdapterFactory;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.kefu.KefuInfoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服列表页面
 */
public class KefuListFragment extends BaseListFragment {

    private int position;
    private String title;

    private ArrayList<KefuInfoVo.ItemsBean> items;

    /**
     * Copies the list into an ArrayList because Bundle.putParcelableArrayList needs one; a null
     * list stores no key, so initData then reads null items.
     */
    public static KefuListFragment newInstance(String title, int position, List<KefuInfoVo.ItemsBean> _list) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("position", position);

        if (_list != null) {
            ArrayList<KefuInfoVo.ItemsBean> itemsBeans = new ArrayList<>();
            itemsBeans.addAll(_list);
            args.putParcelableArrayList("itemsBeans", itemsBeans);
        }
        KefuListFragment fragment = new KefuListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean hasStatusBar() {
        return true;
    }

    @Override
    public void initData(Bundle bundle) {
        title = getArguments().getString("title");
        position = getArguments().getInt("position");
        items = getArguments().getParcelableArrayList("itemsBeans");

        super.initData(bundle);
        dismissLoading();
        initActionBar(title,true);
        setPullRefreshEnabled(false);
        setLoadMoreEnabled(false);

        adapter.setDatas(items);
        adapter.notifyDataSetChanged();
        // A position of -1 means no scrolling; any other value puts that item at the top of the
        // list with no offset.
        if (position != -1) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return AdapterFactory.getInstance().buildKefuItemAdapter(_mActivity);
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
