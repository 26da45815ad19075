/*
 * Pages through goods on sale using a sorted TreeMap of parameters built from page, the fixed page
 * size and an optional gameid. A filter bar goes into the fixed top area; its game label opens the
 * search page and its clear label drops the filter. Both of these end in setGameFilter, which
 * restarts from page 1. When the parent is a SupportFragment, start and startForResult go through
 * it, so new pages open on the parent's stack.
 */
package com.sy277.app.core.view.transaction;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoListVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.transaction.holder.TradeItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.transaction.TransactionViewModel;

import java.util.TreeMap;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * Market tab: goods on sale, newest first, paged, optionally filtered by one game (picked in
 * TransactionSearchFragment, result 1350 through the parent). A good opens its detail (1366).
 */
public class TransactionMainFragment extends BaseListFragment<TransactionViewModel> {

    /**
     * This is the next page to request, starting at 1. A value of -1 means a later page came back
     * empty, and onLoadMore then stops.
     */
    private int page = 1;
    /**
     * This is sent as pagecount and returned by getPageSize. A page shorter than this ends paging.
     */
    private final int pageCount = 12;
    private String gameId;
    private String gameName;
    private TextView filterText;
    private TextView clearText;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The bar is inflated with fixedTopLayout as parent but not attached, so it gets that
        // container's layout params, and it is then added once by hand.
        View bar = LayoutInflater.from(_mActivity).inflate(R.layout.layout_transaction_main_filter, fixedTopLayout, false);
        fixedTopLayout.addView(bar);
        filterText = bar.findViewById(R.id.tv_game_filter);
        clearText = bar.findViewById(R.id.tv_clear_filter);
        filterText.setOnClickListener(v -> startForResult(new TransactionSearchFragment(), 1350));
        clearText.setOnClickListener(v -> setGameFilter(null, null));
        bar.findViewById(R.id.tv_dynamic).setOnClickListener(v -> start(new TransactionDynamicFragment()));
        // Only TradeGoodInfoVo rows open a detail. Taps on the empty placeholder are ignored.
        setItemListener((view, position, data) -> {
            if (data instanceof TradeGoodInfoVo) {
                TradeGoodInfoVo good = (TradeGoodInfoVo) data;
                startForResult(TransactionGoodDetailFragment.newInstance(good.getGid(), good.getGameid(), good.getGoods_pic()), 1366);
            }
        });
        refreshData();
    }

    /** Shows only the goods of one game; a null id shows all. */
    public void setGameFilter(String gameName, String gameId) {
        // filterText is null before initView, so a filter can be stored before the views exist,
        // and clearText is set up together with it. An empty id shows an empty label and hides the
        // clear label even when a name is passed.
        this.gameName = gameName;
        this.gameId = gameId;
        if (filterText != null) {
            filterText.setText(TextUtils.isEmpty(gameId) ? "" : gameName);
            clearText.setVisibility(TextUtils.isEmpty(gameId) ? View.GONE : View.VISIBLE);
        }
        refreshData();
    }

    public void refreshData() {
        page = 1;
        loadData();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshData();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // While page is -1, load-more sends no request until refreshData resets it to 1.
        if (page < 0) return;
        page++;
        loadData();
    }

    private void loadData() {
        if (mViewModel == null) return;
        TreeMap<String, String> params = new TreeMap<>();
        params.put("scene", "normal");
        if (!TextUtils.isEmpty(gameId)) params.put("gameid", gameId);
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        // A first-page load turns load-more back on, in case an earlier listing's last page turned
        // it off.
        if (page == 1) setNoMore(false);
        mViewModel.requestTransactionSummary(params, new DataCallback<TradeGoodInfoListVo>() {
            @Override
            public void onSuccess(TradeGoodInfoListVo data) {
                showSuccess();
                if (data == null) return;
                if (!data.isStateOK()) {
                    ToastUtils.show(data.getMsg());
                    return;
                }
                if (data.getData() != null && !data.getData().isEmpty()) {
                    // Old rows are cleared only when page 1 brings data, so a refresh keeps
                    // showing the previous rows until the response arrives.
                    if (page == 1) clearData();
                    // Every good is marked on sale (isSelled 1), which TradeItemHolder shows with
                    // the listing time and no sold label.
                    for (TradeGoodInfoVo good : data.getData()) good.setIsSelled(1);
                    appendList(data.getData());
                    // Example: with pagecount 12, a page of 7 goods is the last one, so load-more
                    // ends without an extra empty request.
                    if (data.getData().size() < pageCount) setNoMore(true);
                } else {
                    // An empty first page shows the empty-data placeholder. An empty later page
                    // sets page to -1.
                    if (page == 1) {
                        clearData();
                        addItemAndNotify(new EmptyDataVo(R.mipmap.img_empty_data_2));
                    } else {
                        page = -1;
                    }
                    setNoMore(true);
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                showError();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                refreshList();
            }
        });
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Holders get the parent BaseFragment as tag_fragment when there is one, and this page
        // otherwise.
        BaseFragment host = getParentFragment() instanceof BaseFragment ? (BaseFragment) getParentFragment() : this;
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter.Builder()
                .register(TradeGoodInfoVo.class, new TradeItemHolder(_mActivity))
                .register(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
                .build();
        adapter.putExtra(R.id.tag_fragment, host);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public int getPageSize() {
        return pageCount;
    }

    @Override
    public void start(ISupportFragment toFragment) {
        if (getParentFragment() instanceof SupportFragment) {
            ((SupportFragment) getParentFragment()).start(toFragment);
        } else {
            super.start(toFragment);
        }
    }

    @Override
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        if (getParentFragment() instanceof SupportFragment) {
            ((SupportFragment) getParentFragment()).startForResult(toFragment, requestCode);
        } else {
            super.startForResult(toFragment, requestCode);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // A game picked on the search page (1350) with data sets the filter. Any other RESULT_OK,
        // including 1350 without data or a purchase reported from the detail page (1366), reloads
        // from page 1.
        if (resultCode == RESULT_OK && requestCode == 1350 && data != null) {
            setGameFilter(data.getString("gamename"), data.getString("gameid"));
        } else if (resultCode == RESULT_OK) {
            refreshData();
        }
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
