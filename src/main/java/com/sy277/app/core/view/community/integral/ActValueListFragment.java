/*
 * Shows a paged list of ActValueListVo.DataBean records under a three-column header whose labels
 * come from string resources. initView sets the action bar, adds the header and loads page 1.
 * Pull-to-refresh and state refresh reset to page 1, and load-more advances the page first. Every
 * load goes through loadList, and the shared page field decides, when the response arrives,
 * whether rows replace or extend the list. A response with null data marks the end of the list
 * and, on page 1, shows one empty placeholder.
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
import com.sy277.app.core.data.model.community.integral.ActValueListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.community.integral.holder.ActValueItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.CommunityViewModel;

/**
 * 活力值明细
 */
public class ActValueListFragment extends BaseListFragment<CommunityViewModel> {

    /**
     * 1-based page number, read again inside the asynchronous callback, so it must still hold the
     * requested page when the response arrives.
     */
    private int page = 1;
    /**
     * Also returned by getPageSize, so the base list and the request use the same size.
     */
    private int pageSize = 12;

    /**
     * 初始化header
     */
    private void initHeader() {
        // Inflated with no parent, so the root has no layout params until they are set below.
        View headerView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_currency_header_view, null);
        TextView tvTab1 = headerView.findViewById(R.id.tv_tab_1);
        TextView tvTab2 = headerView.findViewById(R.id.tv_tab_2);
        TextView tvTab3 = headerView.findViewById(R.id.tv_tab_3);
        tvTab1.setText(getStr(R.string.shijian));
        tvTab2.setText(getStr(R.string.huolizhi));
        tvTab3.setText(getStr(R.string.beizhu));

        // Full width and wrap height; without these the parentless header has no layout params.
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(headerView);
    }

    private void loadList() {
        if (mViewModel != null) {
            mViewModel.getActValueList(page, pageSize, new DataCallback<ActValueListVo>() {
                @Override
                public void onSuccess(ActValueListVo vo) {
                    if (vo != null) {
                        if (vo.isStateOK()) {
                            if (vo.getData() != null) {
                                // Only page 1 clears first. For example, a refresh after three
                                // loaded pages resets page to 1, and this response replaces the
                                // old rows instead of appending to them.
                                if (page == 1) clearData();
                                appendList(vo.getData());
                            } else {
                                if (page == 1) {
                                    clearData();
                                    addItem(new EmptyDataVo(R.mipmap.img_empty_data_1));
                                }
                                setNoMore(true);
                                notifyAdapterChanged();
                            }
                        } else {
                            // An error response leaves the current rows as they are.
                            ToastUtils.showError(_mActivity, vo.getMsg());
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    showContent();
                    refreshList();
                }
            });
        }
    }

    /**
     * Shared entry point for initView, onStateRefresh and onRefresh.
     */
    private void reloadList() {
        page = 1;
        loadList();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page is advanced before the request, so after page 1 a load-more asks for page 2.
        page++;
        loadList();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initActionBar(getStr(R.string.huolizhimingxi));
        initHeader();
        reloadList();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder mBuilder = new BaseRecyclerAdapter.Builder();

        // Registers a holder for each of the two row classes this list adds: the empty placeholder
        // and the record rows.
        mBuilder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        mBuilder.register(ActValueListVo.DataBean.class, new ActValueItemHolder(_mActivity));

        BaseRecyclerAdapter mAdapter = mBuilder.build();
        // The adapter keeps this fragment under the tag_fragment key.
        mAdapter.putExtra(R.id.tag_fragment, this);
        return mAdapter;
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

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reloadList();
    }

    @Override
    protected boolean hasStatusBar() {
        return true;
    }
}
