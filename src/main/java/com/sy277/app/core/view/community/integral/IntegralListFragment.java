/*
 * Shows one tab of a paged points record list, filtered by the type passed to newInstance and sent
 * with every request. Loading starts on lazy load rather than in initView, and refresh and state
 * refresh reset to page 1. Load-more advances the page first, and a callback that gets no OK
 * response steps it back. Rows from page 1 replace the list, later pages append to it, and null
 * data ends the list and on page 1 shows a placeholder.
 */
package com.sy277.app.core.view.community.integral;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.community.integral.IntegralDetailListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.community.integral.holder.IntegralListItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.CommunityViewModel;

/**
 * 积分列表
 */
public class IntegralListFragment extends BaseListFragment<CommunityViewModel> {

    /**
     * 1-based page, read again by the callback when its response arrives.
     */
    private int page = 1;
    private int pageSize = 12;
    /**
     * Read from the "type" argument; it stays 0 if the fragment was created without arguments.
     */
    private int type;

    /**
     * 初始化header
     */
    private void initHeader() {
        View headerView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_currency_header_view, null);
        TextView tvTab1 = headerView.findViewById(R.id.tv_tab_1);
        TextView tvTab2 = headerView.findViewById(R.id.tv_tab_2);
        TextView tvTab3 = headerView.findViewById(R.id.tv_tab_3);
        tvTab1.setText(getStr(R.string.shijian));
        tvTab2.setText(getStr(R.string.jifen));
        tvTab3.setText(getStr(R.string.beizhu));

        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(headerView);
    }

    private void loadList() {
        if (mViewModel != null) {
            mViewModel.getIntegralDetailList(type, page, pageSize, new DataCallback<IntegralDetailListVo>() {
                // One flag per request, because a new callback is created on every loadList, so an
                // earlier request's result cannot affect this one.
                private boolean loaded;

                @Override
                public void onSuccess(IntegralDetailListVo vo) {
                    if (vo != null) {
                        if (vo.isStateOK()) {
                            // Set for any OK response, including one with null data, so a final
                            // empty page is not requested again.
                            loaded = true;
                            if (vo.getData() != null) {
                                if (page == 1) clearData();
                                appendList(vo.getData());
                            } else {
                                // On a later empty page the earlier rows are kept and only the
                                // no-more state is set.
                                if (page == 1) {
                                    clearData();
                                    addItem(new EmptyDataVo(R.mipmap.img_empty_data_1));
                                }
                                setNoMore(true);
                                notifyAdapterChanged();
                            }
                        } else {
                            ToastUtils.showError(_mActivity, vo.getMsg());
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // A failed later page is requested again on the next load-more.
                    if (!loaded && page > 1) page--;
                    showContent();
                    refreshList();
                }
            });
        }
    }

    private void reloadList() {
        page = 1;
        loadList();
    }

    /**
     * Passes type through the argument bundle, so it is read back in initView.
     */
    public static IntegralListFragment newInstance(int type) {
        IntegralListFragment fragment = new IntegralListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Page advances before the request and is rolled back on failure.
        page++;
        loadList();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Read before super.initView, so the type is set before the base setup runs.
        if (getArguments() != null) {
            this.type = getArguments().getInt("type");
        }

        super.initView(savedInstanceState);

        initHeader();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder mBuilder = new BaseRecyclerAdapter.Builder();

        mBuilder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        mBuilder.register(IntegralDetailListVo.DataBean.class, new IntegralListItemHolder(_mActivity));

        BaseRecyclerAdapter mAdapter = mBuilder.build();
        mAdapter.putExtra(R.id.tag_fragment, this);
        return mAdapter;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        reloadList();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        reloadList();
    }

    /**
     * Same value as the request page size, so the base list and the server agree.
     */
    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reloadList();
    }
}
