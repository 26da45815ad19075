/*
 * Displays the self-service rebate list in a refreshable list with loading more turned off. The
 * initial load, pull-to-refresh, reload and retry all call loadRebateList, which asks
 * RebateViewModel for the list with argument 0 and rebuilds the items from the response. The
 * adapter maps RebateInfoVo items to RebateItemHolder and a RebateEmptyDataVo placeholder to
 * RebateEmptyItemHolder.
 */
package com.sy277.app.core.view.rebate;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.config.AppConstants;
import com.sy277.app.core.data.model.rebate.RebateEmptyDataVo;
import com.sy277.app.core.data.model.rebate.RebateInfoVo;
import com.sy277.app.core.data.model.rebate.RebateListVo;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.rebate.holder.RebateEmptyItemHolder;
import com.sy277.app.core.view.rebate.holder.RebateItemHolder;
import com.sy277.app.core.vm.rebate.RebateViewModel;

public class RebateListFragment extends BaseListFragment<RebateViewModel> {
    @Override
    protected void onReload() {
        super.onReload();
        loadRebateList();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(RebateEmptyDataVo.class, new RebateEmptyItemHolder(_mActivity));
        builder.register(RebateInfoVo.class, new RebateItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        // Holders can reach this fragment through the extra stored under R.id.tag_fragment.
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        loadRebateList();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only request code 5100 together with RESULT_OK ends the load-more state; other results
        // are ignored.
        if (requestCode == 5100 && resultCode == RESULT_OK) {
            finishLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadRebateList();
    }

    @Override
    protected void observeData() {
        super.observeData();
        registerSubscriber(AppConstants.CACHE_REBATE_LIST, String.valueOf(0), RebateListVo.class)
                .observe(this, vo -> {
                });
    }

    private void loadRebateList() {
        // If the view model is not set, nothing is requested and the list stays as it is.
        if (mViewModel != null) {
            ((RebateViewModel) mViewModel).getRebateDetail(0, new DataCallback<RebateListVo>() {
                @Override
                public void onSuccess(RebateListVo vo) {
                    if (vo != null) {
                        // On a success state the old items are cleared before the new ones are
                        // added, so a refresh replaces the list instead of appending to it; a null
                        // data list shows a single empty placeholder row instead.
                        if (vo.isStateOK()) {
                            clearData();
                            if (vo.getData() != null) {
                                appendList(vo.getData());
                            } else {
                                addItemAndNotify(new RebateEmptyDataVo());
                            }
                        } else {
                            // A failed state keeps the current items and only shows the server
                            // message.
                            ToastUtils.show(_mActivity, vo.getMsg());
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // refreshList is called here instead of in onSuccess, so it also runs when vo
                    // is null or its state is not OK.
                    refreshList();
                }
            });
        }
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        recyclerView.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.colorF4));

        // loadRebateList always requests with argument 0 and replaces the whole list, so paging is
        // switched off.
        setLoadMoreEnabled(false);

        loadRebateList();
    }

    @Override
    public Object getStateEventKey() {
        return AppConstants.TAG_REBATE_LIST;
    }

    @Override
    protected boolean hasStatusBar() {
        return false;
    }

}
