/*
 * Shows one page of currency records for the type given to newInstance, and reloads the whole list
 * on first load, refresh and load-more. initView reads the type before the base setup, turns off
 * load-more and adds a header view. loadCurrencyList then asks UserViewModel for records of that
 * type. A successful reply replaces the list contents with the records or with an empty-data
 * placeholder, and the list is refreshed once the call completes.
 */
package com.sy277.app.core.view.currency;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.config.AppConstants;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.user.CurrencyListVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.currency.holder.CurrencyItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.user.UserViewModel;

public class CurrencyListFragment extends BaseListFragment<UserViewModel> {

    /**
     * Record type sent to getUserInfo and used as the state tag. CurrencyMainFragment creates this
     * fragment with 1 and 2.
     */
    private int type;

    //添加headerView
    private void setupHeaderView() {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.layout_currency_header_view, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(view);
    }

    /**
     * Stores the type in the arguments Bundle, so initView can read it back when the fragment is
     * set up.
     */
    public static CurrencyListFragment newInstance(int type) {
        CurrencyListFragment fragment = new CurrencyListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle state) {
        if (getArguments() != null) {
            // Read before super.initView, so type is already set while the base class does its
            // setup.
            type = getArguments().getInt("type");
        }
        super.initView(state);
        // Load-more is off, and each load replaces the whole list, so there is no paging.
        setLoadMoreEnabled(false);
        setupHeaderView();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder mBuilder = new BaseRecyclerAdapter.Builder<>();
        // Registers one holder per item class: the currency records and the empty-data placeholder
        // that loadCurrencyList adds when a reply has no records.
        mBuilder.register(CurrencyListVo.DataBean.class, new CurrencyItemHolder(_mActivity));
        mBuilder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        BaseRecyclerAdapter mAdapter = mBuilder.build();
        // Puts this fragment into the adapter's extras under R.id.tag_fragment.
        mAdapter.putExtra(R.id.tag_fragment, this);
        return mAdapter;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadCurrencyList();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Reloads the full list, because loadCurrencyList has no page index.
        loadCurrencyList();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadCurrencyList();
    }

    public void loadCurrencyList() {
        // Does nothing until viewModel is set.
        if (viewModel != null) {
            ((UserViewModel) viewModel).getUserInfo(type, new DataCallback<CurrencyListVo>() {
                @Override
                public void onSuccess(CurrencyListVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            // Clears only on a successful reply. A failed state shows its message,
                            // and a null reply does nothing, so in both cases the current rows
                            // stay.
                            clearData();
                            if (data.getData() != null && !data.getData().isEmpty()) {
                                appendList(data.getData());
                            } else {
                                // An empty or null record list becomes a single placeholder item,
                                // so the page shows an image instead of a blank list.
                                addItemAndNotify(new EmptyDataVo(R.mipmap.img_empty_data_1));
                            }
                        } else {
                            ToastUtils.show(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    // Runs after the callback finishes whatever the outcome, so the list view
                    // always refreshes.
                    refreshList();
                }
            });
        }
    }

    @Override
    public Object getStateEventKey() {
        return AppConstants.PAGE_KEY_CURRENCY_LIST;
    }

    @Override
    protected String getStateEventTag() {
        // Keeps the two tabs apart under one shared key: type 1 gives "1" and type 2 gives "2".
        return String.valueOf(type);
    }
}
