/*
 * Shows a paged list of trade listings from TransactionViewModel. Setup, refresh and reload all
 * restart at page 1, while load-more asks for the next page. Each request sends scene, page and
 * pagecount. handleTradeList then clears the list on page 1 and appends the marked items, or on an
 * empty page adds an empty or no-more row and stops paging. Tapping a listing opens its detail
 * fragment.
 */
package com.sy277.app.core.view.transaction;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.nodata.NoMoreDataVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoListVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.main.holder.GameNoMoreItemHolder;
import com.sy277.app.core.view.transaction.holder.TradeItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.transaction.TransactionViewModel;

import java.util.TreeMap;

public class TransactionDynamicFragment extends BaseListFragment<TransactionViewModel> {
    /**
     * 1-based page of the last request; it becomes -1 once a later page comes back empty, which
     * blocks loadNextPage until reloadFromFirstPage sets it back to 1.
     */
    private int currentPage = 1;
    private int pageSize=20;
    /**
     * Never reassigned in this class, so every request sends "trends".
     */
    private String scene="trends";

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText(getStringRes(R.string.chengjiaodongtai));
        reloadFromFirstPage();
        setLoadMoreEnabled(true);
        setItemListener((view, position, item)->{
            itemClick(view, position, item);
        });
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder=new BaseRecyclerAdapter.Builder();
        // The list only ever holds these three types: trade listings, the empty-data row and the
        // no-more row.
        builder.register(TradeGoodInfoVo.class,new TradeItemHolder(_mActivity));
        builder.register(EmptyDataVo.class,new EmptyItemHolder(_mActivity));
        builder.register(NoMoreDataVo.class,new GameNoMoreItemHolder(_mActivity));
        return builder.build();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected void onReload() {
        super.onReload();
        reloadFromFirstPage();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reloadFromFirstPage();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadNextPage();
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 重新从第一页加载列表
     */
    private void reloadFromFirstPage(){
        currentPage=1;
        loadTradeList();
    }

    /**
     * adapter的item点击事件回掉
     */
    private void itemClick(View v,int position,Object data){
        // Clicks on the empty or no-more rows are ignored.
        if ( data == null || !(data instanceof TradeGoodInfoVo) )
            return;
        TradeGoodInfoVo tradeGoodInfoVo=(TradeGoodInfoVo) data;
        startForResult(TransactionGoodDetailFragment.newInstance(tradeGoodInfoVo.getGid(),tradeGoodInfoVo.getGameid(),tradeGoodInfoVo.getGoods_pic()),0);
    }

    private void loadNextPage(){
        // Example: after page 3 came back empty, currentPage is -1, so each further load-more
        // returns here without sending a request.
        if( currentPage < 0 ) return;
        currentPage ++;
        loadTradeList();
    }

    /**
     * 加载交易列表
     */
    private void loadTradeList(){
        /*
            page 页码
            pagecount 每页条数
         */
        TreeMap<String, String> map = new TreeMap<>();
        map.clear();
        if(!TextUtils.isEmpty(scene))
        map.put("scene", scene);
        map.put("page", String.valueOf(currentPage));//页码
        map.put("pagecount", String.valueOf(pageSize));//每页条数
        // Starting again from page 1 turns paging back on after an earlier empty page turned it
        // off.
        if (currentPage == 1) {
            setNoMore(false);
        }
        // With no view model, no request is made and the list is not refreshed.
        if (null != mViewModel) {
            ((TransactionViewModel) mViewModel).requestTransactionSummary( map, new DataCallback<TradeGoodInfoListVo>() {
                @Override
                public void onSuccess(TradeGoodInfoListVo data) {
                    dismissLoading();
                    handleTradeList(data);
                }

                @Override
                public void onError(String erroMsg) {
                    super.onError(erroMsg);
                    // Undoes the increment from loadNextPage so the next load-more retries the
                    // same page; a failed page 3, for example, leaves currentPage at 2.
                    if (currentPage > 1) currentPage--;
                    showError();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs after both success and error, so the adapter is refreshed whatever the
                    // outcome.
                    refreshList();
                }
            });
        }
    }

    private void handleTradeList(TradeGoodInfoListVo data) {
        if (data != null) {
            if (data.isStateOK()) {
                if (data.getData() != null) {
                    // Page 1 replaces the existing rows; later pages are appended after them.
                    if (currentPage == 1) {
                        clearData();
                    }
                    for (TradeGoodInfoVo item : data.getData()) {
                        // Each item's sold flag comes from scene; with "trends", every item gets
                        // 2.
                        if (scene.equals("normal"))
                            item.setIsSelled(1);
                        else if (scene.equals("trends"))
                            item.setIsSelled(2);
                    }
                    appendList(data.getData());
                } else {
                    // An empty first page shows the empty-data row; an empty later page adds a
                    // no-more row and sets currentPage to -1. Both cases turn off further loading.
                    if (currentPage == 1) {
                        clearData();
                        addItem(new EmptyDataVo(R.mipmap.img_empty_data_2));
                    } else {
                        currentPage =-1;
                        addItem(new NoMoreDataVo());
                    }
                    setNoMore(true);
                }
            } else {
                // A response not in the OK state only toasts its message and leaves the list
                // unchanged.
                ToastUtils.show(data.getMsg());
            }
        }
    }

    @Override
    protected boolean hasStatusBar() {
        return true;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
