/*
 * Shows the user's trial games as a paged list. Opening the page, pull-to-refresh and retry reset
 * to page 1, while load-more advances currentPage before loadData runs. Page 1 replaces the list,
 * and each loaded item gets an absolute end time from its countdown. A response without data marks
 * the end of the list and, on page 1, shows an empty placeholder. Tapping a game row opens its
 * TryGameDetailFragment, but only after the login check passes.
 */
package com.sy277.app.core.view.tryplay;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;
import com.sy277.app.core.data.model.tryplay.TryGameListVo;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.tryplay.holder.TryAllGameItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.tryplay.TryGameViewModel;

import java.util.List;

public class MyTryGameListFragment extends BaseListFragment<TryGameViewModel> {
    /**
     * 1-based page index, shared by every loadData call and its callback.
     */
    private int currentPage = 1;
    /**
     * Also reported to the base list through getPageSize.
     */
    private int pageSize = 12;

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText(getStr(R.string.wodeshiwan));
        resetAndLoad();
        setItemListener((view, position, data) -> onItemClick(view, position, data));
    }

    private void resetAndLoad() {
        currentPage = 1;
        loadData();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        // Two item types are registered: the placeholder EmptyDataVo, added when page 1 has no
        // data, and the trial game bean used for normal rows.
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(TryGameItemVo.DataBean.class, new TryAllGameItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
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
        resetAndLoad();
    }

    @Override
    protected boolean hasStatusBar() {
        return true;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page is advanced before the request and is rolled back if it fails.
        currentPage++;
        loadData();
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        resetAndLoad();
    }

    private void loadData() {
        if (mViewModel != null) {
            mViewModel.getMyTryGameList(currentPage, pageSize, new DataCallback<TryGameListVo>() {
                // Each loadData call creates a new callback, so this flag starts false per
                // request. It becomes true only on an OK state and is read in onAfter.
                private boolean loaded;

                @Override
                public void onSuccess(TryGameListVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            loaded = true;
                            if (data.getData() != null) {
                                // Only page 1 clears the list; later pages append to what is
                                // already there.
                                if (currentPage == 1) {
                                    clearData();
                                }
                                long currentTime = System.currentTimeMillis();
                                List<TryGameItemVo.DataBean> list = data.getData();
                                for (TryGameItemVo.DataBean bean : list) {
                                    // count_down is taken as seconds from now. For example, now =
                                    // 1,000,000 ms and count_down = 60 give an end time of
                                    // 1,060,000 ms.
                                    long endTime = currentTime + bean.getCount_down() * 1000L;
                                    bean.setEndTime(endTime);
                                }
                                appendList(data.getData());
                            } else {
                                // A null data list on a later page only stops further paging. On
                                // page 1 it replaces the list with the empty placeholder.
                                if (currentPage == 1) {
                                    clearData();
                                    addItem(new EmptyDataVo(R.mipmap.img_empty_data_1));
                                }
                                setNoMore(true);
                                notifyAdapterChanged();
                            }
                        } else {
                            // A non-OK state only shows the message; the list is left as it is.
                            ToastUtils.show(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // A failed later page is requested again on the next load-more.
                    if (!loaded && currentPage > 1) currentPage--;
                    // Done here rather than in onSuccess, so a null or non-OK response also
                    // reaches showSuccess and refreshList.
                    showSuccess();
                    refreshList();
                }
            });
        }
    }

    private void onItemClick(View v, int position, Object data) {
        // Nothing happens if the login check fails or the item is null.
        if (!checkLogin() || data == null) return;
        // Only game rows open a detail page, so taps on the empty placeholder are ignored.
        if (data instanceof TryGameItemVo.DataBean) {
            int tid = ((TryGameItemVo.DataBean) data).getTid();
            start(TryGameDetailFragment.newInstance(tid));
        }
    }
}
