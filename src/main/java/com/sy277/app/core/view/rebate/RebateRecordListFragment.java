/*
 * Shows the user's rebate application records as a paged list below a header whose help area opens
 * a help dialog. Every refresh path (first view setup, reload, retry, pull-to-refresh and an OK
 * result for request code 17445) goes through refreshRecords, which resets page to 1. onLoadMore
 * advances page instead. Both then call requestRecords, which fetches pageSize 12 records through
 * the view model. The page field also marks the end of the data: at -1, loading more stops until
 * the next refresh. The adapter draws empty-state rows and record rows.
 */
package com.sy277.app.core.view.rebate;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.config.AppConstants;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.rebate.RebateRecordListVo;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.rebate.holder.RebateRecordItemHolder;
import com.sy277.app.core.view.rebate.help.RebateHelpDialog;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.rebate.RebateViewModel;

public class RebateRecordListFragment extends BaseListFragment<RebateViewModel> {

    /**
     * 1-based number of the last requested page, set to -1 once a later page comes back empty.
     */
    private int page;

    private int pageSize;

    RebateHelpDialog rulePopup;

    public RebateRecordListFragment() {
        page = 1;
        pageSize = 12;
    }

    //头部布局
    private void addHeader() {
        View headerView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_rebate_record_header, null);
        FrameLayout flCommonFq = headerView.findViewById(R.id.fl_common_fq);
        flCommonFq.setOnClickListener(view -> showRulePopup(view));

        // The width is forced to the screen width because the header is inflated without a parent,
        // so its layout parameters from XML are not applied.
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(_mActivity), ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(headerView);
    }

    //展示帮助弹窗
    private void showRulePopup(View view) {
        // The dialog is created on the first tap and reused for later taps.
        if (rulePopup == null) {
            rulePopup = new RebateHelpDialog();
        }
        rulePopup.show(_mActivity);
    }

    private void loadNextPage() {
        // Skipped when no view model is attached, so page is not advanced for a request that never
        // runs.
        if (viewModel != null) {
            page++;
            requestRecords();
        }
    }

    /**
     * 申请记录
     */
    private void requestRecords() {
        // The first argument is a fixed 0, the same value the adapter stores under tag_first and
        // getStateEventTag returns.
        this.viewModel.getRebateRecordList(0, this.page, this.pageSize, new DataCallback<RebateRecordListVo>() {
            @Override
            public void onSuccess(RebateRecordListVo vo) {
                if (vo != null) {
                    if (vo.isStateOK()) {
                        // Empty data on page 1 replaces the list with a single empty-state row.
                        // Empty data on page 2 or later keeps the rows and sets page to -1 so
                        // onLoadMore stops. Both cases mark that there is no more data.
                        if (vo.getData() == null || vo.getData().isEmpty()) {
                            if (page == 1) {
                                clearData();
                                addItemAndNotify(new EmptyDataVo(R.mipmap.img_empty_data_1));
                            } else {
                                page = -1;
                            }
                            setNoMore(true);
                        } else {
                            // Only the first page clears old rows, so a refresh replaces the list
                            // while later pages append to it.
                            if (page == 1) {
                                clearData();
                            }
                            appendList(vo.getData());
                        }
                    } else {
                        // A non-OK state shows the server message and leaves the list unchanged; a
                        // null response does nothing at all.
                        ToastUtils.show(_mActivity, vo.getMsg());
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Called from onFinish, so the list is refreshed after onSuccess has applied any
                // changes.
                refreshList();
            }
        });
    }

    public void refreshRecords() {
        if (this.viewModel != null) {
            // Resetting to 1 also clears the -1 end marker, so loading more works again after a
            // refresh.
            this.page = 1;
            requestRecords();
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // A negative page means the end was reached: after page 3 comes back empty, page is -1 and
        // no request is sent.
        if (page < 0) {
            return;
        }
        loadNextPage();
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        recyclerView.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.colorF4));
        addHeader();
        refreshRecords();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(RebateRecordListVo.DataBean.class, new RebateRecordItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        // RebateRecordItemHolder reads an Integer under tag_first as its mode, so 0 is stored
        // here; tag_fragment carries this fragment.
        adapter.putExtra(R.id.tag_first, 0);
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    protected void onReload() {
        super.onReload();
        refreshRecords();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        refreshRecords();
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // 17445 is the request code RebateRecordItemHolder uses to open a record's detail page, so
        // an OK return from there reloads from page 1.
        if (resultCode == Activity.RESULT_OK && requestCode == 17445) {
            refreshRecords();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshRecords();
    }

    @Override
    protected boolean hasStatusBar() {
        return false;
    }

    @Override
    public Object getStateEventKey() {
        return AppConstants.REBATE_RECORD_STATE_KEY;
    }

    @Override
    protected String getStateEventTag() {
        return String.valueOf(0);
    }

}
