/*
 * Pages through transfer points records. initView sets the title from getTitle and loads page 1,
 * onRefresh goes back to page 1, and onLoadMore asks for the next page. When a reply is for page 1
 * it replaces the list, other pages are appended, and an empty page marks the end. Subclasses
 * change what is loaded only through getApplyId and getTitle.
 */
package com.sy277.app.core.view.transfer;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.transfer.TransferRecordListVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.transfer.holder.TransferRecordItemHolder;
import com.sy277.app.core.vm.transfer.TransferViewModel;

/**
 * The user's transfer points records, paged; TransferRecordFragment shows those of one application.
 */
public class TransferRecordListFragment extends BaseListFragment<TransferViewModel> {

    /**
     * One-based page for the next request; load, onRefresh and onLoadMore all share it.
     */
    private int page = 1;

    /** The application whose records are shown; 0 for all. */
    protected int getApplyId() {
        return 0;
    }

    /**
     * Action bar title; subclasses return their own.
     */
    protected String getTitle() {
        return "转游记录";
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initActionBar(getTitle());
        load();
    }

    private void load() {
        viewModel.requestTransferPage(getApplyId(), page, new DataCallback<TransferRecordListVo>() {
            @Override
            public void onSuccess(TransferRecordListVo vo) {
                if (vo == null) return;
                // A failed state shows the message and keeps the current rows.
                if (!vo.isStateOK()) {
                    ToastUtils.show(_mActivity, vo.getMsg());
                    return;
                }
                // The list is cleared only once the first page has arrived, so a refresh keeps the
                // old rows on screen until its reply comes in.
                if (page == 1) clearData();
                if (vo.getData() != null && !vo.getData().isEmpty()) {
                    appendList(vo.getData());
                } else {
                    // A missing or empty page turns off further loading until onRefresh resets it.
                    setNoMore(true);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Redraws the list in the callback's onAfter step, after onSuccess when that runs.
                refreshList();
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        page = 1;
        // Turns load-more back on, after an earlier empty page turned it off.
        setNoMore(false);
        load();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        page++;
        load();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter.Builder()
                .register(TransferRecordListVo.DataBean.class, new TransferRecordItemHolder(_mActivity))
                .build();
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }
}
