/*
 * Shows a paged list of transaction records filtered by the scene passed to newInstance. Each load
 * sends scene, page and pagecount to TransactionViewModel.createTransaction; page 1 replaces the
 * rows, later pages append, and a response with no data list ends paging. Each returned item gets
 * an absolute end time from its countdown. Navigation goes to the parent when it is a
 * SupportFragment, and RESULT_OK on request code 1876 or 1908 reloads from page 1.
 */
package com.sy277.app.core.view.transaction.record;

import android.os.Bundle;
import android.text.TextUtils;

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
import com.sy277.app.core.view.transaction.TransactionGoodDetailFragment;
import com.sy277.app.core.view.transaction.holder.TradeRecordItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.transaction.TransactionViewModel;

import java.util.TreeMap;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

public class TransactionRecordListFragment extends BaseListFragment<TransactionViewModel> {


    /**
     * Default filter, which initView replaces whenever arguments exist.
     */
    private String scene = "user_all";
    /**
     * Starts at 1 on refresh and goes up by one for each load more. It becomes -1 once a later
     * page comes back with no data, which stops onLoadMore.
     */
    private int page = 1;
    /**
     * Sent as pagecount and also reported through getPageSize.
     */
    private int pageCount = 12;

    public static TransactionRecordListFragment newInstance(String scene) {
        TransactionRecordListFragment fragment = new TransactionRecordListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("scene", scene);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void refresh() {
        refreshData();
    }

    @Override
    public void initView(Bundle bundle) {
        if (getArguments() != null) {
            // A missing scene key gives null, and loadData then leaves the scene out of the
            // request.
            this.scene = getArguments().getString("scene");
        }
        super.initView(bundle);

        setItemListener((view, item_type, data) -> {
            // Only record rows open the detail page; the empty placeholder row is ignored.
            if (data != null && data instanceof TradeGoodInfoVo) {
                TradeGoodInfoVo goodInfoVo = (TradeGoodInfoVo) data;
                start(TransactionGoodDetailFragment.newInstance(goodInfoVo.getGid(), goodInfoVo.getGameid(),goodInfoVo.getGoods_pic()));
            }
        });
    }

    @Override
    protected boolean hasStatusBar() {
        return false;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseFragment parentFragment;
        // Without a parent, this fragment is stored as the outer fragment as well as the sub
        // fragment.
        parentFragment = getParentFragment() == null ? this : (BaseFragment) getParentFragment();
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();

        // Holders are chosen by item class: one for the empty placeholder and one for record rows.
        builder.register(EmptyDataVo.class,new EmptyItemHolder(_mActivity));
        builder.register(TradeGoodInfoVo.class, new TradeRecordItemHolder(_mActivity));

        final BaseRecyclerAdapter adapter = builder.build();
        adapter.putExtra(R.id.tag_fragment, parentFragment);
        adapter.putExtra(R.id.tag_sub_fragment, this);
        return adapter;
    }

    @Override
    protected void initData() {
        super.initData();
        refreshData();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        refreshData();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // After a later page came back empty, page is -1, so further load-more calls send nothing.
        if (page < 0) {
            return;
        }
        loadNextPage();
    }

    private void refreshData() {
        this.page = 1;
        loadData();
    }

    private void loadNextPage() {
        // Page is advanced before the request and is rolled back if the request fails.
        this.page++;
        loadData();
    }

    private void loadData() {
        if (mViewModel != null) {
            TreeMap<String, String> params = new TreeMap<>();
            params.clear();
            // The scene is left out rather than sent empty; the TreeMap orders keys as page,
            // pagecount, scene.
            if (!TextUtils.isEmpty(scene))
                params.put("scene", scene);
            params.put("page", String.valueOf(page));
            params.put("pagecount", String.valueOf(pageCount));
            mViewModel.createTransaction(params, new DataCallback<TradeGoodInfoListVo>() {

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    // Example: a failed page 3 steps back to 2, so the next load more asks for 3
                    // again. Page 1 is never decremented.
                    if (page > 1) page--;
                    showError();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    refreshList();
                }

                @Override
                public void onSuccess(TradeGoodInfoListVo data) {
                    showSuccess();
                    if (data != null) {
                        if (data.isStateOK()) {
                            if (data.getData() != null) {
                                // Rows are cleared only once page-1 data arrives, so a failed
                                // refresh keeps the old list.
                                if (page == 1) clearData();
                                long sysTimeMillis = System.currentTimeMillis();
                                for (TradeGoodInfoVo bean : data.getData()
                                        ) {
                                    // count_down is multiplied by 1000 as seconds: 90 gives an end
                                    // time 90000 ms after the response was handled, and one
                                    // timestamp is shared by the whole page.
                                    long initialTime = sysTimeMillis + (bean.getCount_down() * 1000);
                                    bean.setEndTime(initialTime);
                                }
                                appendList(data.getData());
                            } else {
                                // empty data
                                if (page == 1) {
                                    clearData();
                                    addItemAndNotify(new EmptyDataVo(R.mipmap.img_empty_data_1));
                                } else {
                                    page = -1;
                                }
                                setNoMore(true);
                            }
                        } else {
                            // A non-OK response also steps a later page back and shows the server
                            // message.
                            if (page > 1) page--;
                            ToastUtils.normal(data.getMsg());
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getPageSize() {
        return pageCount;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshData();
    }

    @Override
    public void start(ISupportFragment toFragment) {
        // Pages opened from this child, including the detail page, go onto the parent's stack when
        // the parent is a SupportFragment.
        if (getParentFragment() != null && getParentFragment() instanceof SupportFragment) {
            ((SupportFragment) getParentFragment()).start(toFragment);
        } else {
            super.start(toFragment);
        }
    }

    @Override
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        if (getParentFragment() != null && getParentFragment() instanceof SupportFragment) {
            ((SupportFragment) getParentFragment()).startForResult(toFragment, requestCode);
        } else {
            super.startForResult(toFragment, requestCode);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Both request codes reload from page 1, but only after an OK result.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1876) {
                refreshData();
            }
            if (requestCode == 1908) {
                refreshData();
            }
        }
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

}
