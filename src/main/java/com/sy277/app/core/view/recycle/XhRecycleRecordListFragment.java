/*
 * Shows a paged list of recycle records under a header with two totals, fed by the view model's
 * requestRecyclePage. reloadRecords sets the page counter to 1 and loads, while onLoadMore raises
 * the counter and loads the next page; the callback either replaces or appends rows depending on
 * whether the page is 1. Item holders call showDeleteDialog and showRedeemDialog, and confirming
 * either dialog sends one request. An OK reply closes the dialog, shows a toast and reloads from
 * page 1.
 */
package com.sy277.app.core.view.recycle;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.callback.DialogClickListener;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.recycle.XhRecycleRecordListVo;
import com.sy277.app.core.data.model.recycle.XhRecycleRecordVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.widget.dialog.CenterDialog;
import com.sy277.app.core.view.recycle.holder.XhRecycleRecordHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.recycle.RecycleViewModel;
import com.sy277.app.utils.CommonUtil;

import java.util.List;

public class XhRecycleRecordListFragment extends BaseListFragment<RecycleViewModel> {
    private TextView countView;          //回收总数量
    private TextView benefitView;        //获得回收总收益

    /**
     * 1-based page to request next. It is set to -1 once a later page returns no list, which makes
     * onLoadMore a no-op until reloadRecords sets it back to 1.
     */
    private int page=1;
    /**
     * Rows per request, also reported to the base list through getPageSize.
     */
    private int pageSize=12;

    @Override
    protected boolean hasStatusBar() {
        return true;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(XhRecycleRecordVo.class, new XhRecycleRecordHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        // Keeps this fragment on the adapter under R.id.tag_fragment for item holders that need to
        // call back into it.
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
        reloadRecords();
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reloadRecords();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The -1 sentinel stops paging. Otherwise the page goes up before the request, e.g. from 1
        // to 2, so the callback sees page 2 and appends.
        if(page<0)return;;
        page++;
        loadRecords();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setTitle(getResString(R.string.huishoujilu));
        recyclerView.setBackgroundColor(ContextCompat.getColor(_mActivity,R.color.color_f5f5f5));
        initHeaderView();
        setPullRefreshEnabled(true);
        setLoadMoreEnabled(true);
        // The first load runs after the header is added, so the page-1 reply can fill countView
        // and benefitView.
        reloadRecords();
    }

    private void initHeaderView(){
        // Inflated with a null parent, which drops the layout params of the XML root, so full
        // width and wrap-content height are set explicitly below.
        View headerView= LayoutInflater.from(_mActivity).inflate(R.layout.layout_header_xh_recycle_record,null);
        countView=headerView.findViewById(R.id.xh_recycled_count);
        benefitView=headerView.findViewById(R.id.xh_get_benefit);

        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(headerView);
    }

    private void loadRecords(){
        // Without a view model nothing is requested, so the callback's onAfter refresh does not
        // run either.
        if(mViewModel==null)return;
        mViewModel.requestRecyclePage(page, pageSize, new DataCallback<XhRecycleRecordListVo>() {
            @Override
            public void onSuccess(XhRecycleRecordListVo vo) {
                if(vo!=null){
                    if(vo.isStateOK()){
                        XhRecycleRecordListVo.DataBean dataBean=vo.getData();
                        if(dataBean!=null){
                            // Totals are written only for page 1, so later pages leave the header
                            // unchanged.
                            if(page==1) {
                                countView.setText(String.valueOf(dataBean.getXh_total()));
                                benefitView.setText(String.valueOf(dataBean.getGold_total()));
                            }
                            List<XhRecycleRecordVo> dataList=dataBean.getXh_list();
                            if(dataList!=null){
                                // Page 1 replaces the current rows; later pages are appended after
                                // them.
                                if(page==1){
                                    clearData();
                                }
                                appendList(dataList);
                            }else{
                                // A missing list ends paging. On page 1 the rows become a single
                                // empty-data placeholder, and on a later page the counter is set
                                // to the sentinel; both cases then mark no more data.
                                if(page==1){
                                    clearData();
                                    addItem(new EmptyDataVo(R.mipmap.img_empty_data_1).setLayout(2));
                                }else{
                                    // no more pages: block further load-more until reloaded
                                    page=-1;
                                }
                                setNoMore(true);
                                notifyAdapterChanged();
                            }
                        }
                    }else{
                        // A reply that is not OK only shows its message in a toast, leaving the
                        // rows and the page counter as they are.
                        ToastUtils.showError(_mActivity, vo.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

                // Placed in onAfter rather than in onSuccess, so this refresh is not tied to the
                // reply being null, not OK or empty.
                showSuccess();
                refreshList();
            }
        });
    }

    private void reloadRecords(){
        // Resetting to 1 also clears the -1 sentinel, so load-more works again for the new list.
        page=1;
        loadRecords();
    }

    /**
     * Sends the record id through the view model's queryRecycleStatus. On an OK reply it dismisses
     * the dialog if it is still showing, toasts the delete-success text and reloads from page 1.
     * On a state that is not OK it toasts the server message and leaves the dialog open.
     */
    private void deleteRecord(String rid, CenterDialog dialog){
        if(mViewModel==null)return;
        mViewModel.queryRecycleStatus(rid, new DataCallback() {
            @Override
            public void onSuccess(BaseVo vo) {
                if(vo!=null){
                    if(vo.isStateOK()){
                        if(dialog!=null && dialog.isShowing())dialog.dismiss();
                        ToastUtils.showSuccess(_mActivity,R.string.shanchuchenggong);
                        reloadRecords();
                    }else{
                        ToastUtils.showError(_mActivity,vo.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Sends the account's xh_username through the view model's deleteRecycleOrder. An OK reply
     * closes the dialog, toasts the redeem-success text and reloads from page 1; a reply that is
     * not OK keeps the dialog open and toasts its message.
     */
    private void redeemRecord(String xh_username,CenterDialog dialog){
        if(mViewModel==null)return;
        mViewModel.deleteRecycleOrder(xh_username, new DataCallback() {
            @Override
            public void onSuccess(BaseVo vo) {
                if(vo!=null){
                    if(vo.isStateOK()){
                        if(dialog!=null && dialog.isShowing())dialog.dismiss();
                        ToastUtils.showToast(getResString(R.string.shuhuichenggong));
                        reloadRecords();
                    }else{
                        ToastUtils.showError(_mActivity,vo.getMsg());
                    }
                }
            }
        });
    }


    /**
     * The dialog's confirm button is the only path to deleteRecord, and cancel just dismisses.
     */
    public void showDeleteDialog(XhRecycleRecordVo vo){
        CommonUtil.createCenterDialog(_mActivity,
                getResString(R.string.shanchujilu),
                getResString(R.string.quedingyaoshanchuzhetiaojilume),
                getResString(R.string.quxiao),
                getResString(R.string.querenshanchu),
                ContextCompat.getColor(_mActivity,R.color.color_999999),
                ContextCompat.getColor(_mActivity,R.color.color_main),
                new DialogClickListener() {
                    @Override
                    public void onCancel(CenterDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(CenterDialog dialog) {
                        deleteRecord(vo.getRid(),dialog);
                    }
                }).show();
    }

    public void showRedeemDialog(XhRecycleRecordVo vo){
        String msgLeft=getResString(R.string.shuhuixiaohaoxuyaokouchuwodedaibi);
        String msgRight=String.valueOf(vo.getHs_gold_total());
        String msg=msgLeft+"\n\n"+msgRight;
        // The message is styled in two parts: the prompt gets one colour, and everything from its
        // end (the blank line and the gold amount) gets the highlight colour and a larger size.
        // For example, a 20-character prompt and an amount of 150 give a 25-character string, with
        // spans 0–20 and 20–25.
        SpannableString ss=new SpannableString(msg);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity,R.color.color_312d2d)),0,msgLeft.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity,R.color.color_ff4949)),msgLeft.length(),msg.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The size is 22 multiplied by density and truncated to whole pixels, so density 2.75
        // gives 60.5, which becomes 60 px.
        ss.setSpan(new AbsoluteSizeSpan((int) (22f*density)),msgLeft.length(),msg.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        CenterDialog dialog=CommonUtil.createCenterDialog(_mActivity,
                getResString(R.string.shuhuixiaohao),
                ss,
                getResString(R.string.quxiao),
                getResString(R.string.querenshuhui),
                ContextCompat.getColor(_mActivity,R.color.color_999999),
                ContextCompat.getColor(_mActivity,R.color.color_main),
                new DialogClickListener() {
                    @Override
                    public void onCancel(CenterDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(CenterDialog dialog) {
                        redeemRecord(vo.getXh_username(),dialog);
                    }
                });
        dialog.show();

        // The message view is looked up only after show(), then centred so the prompt and the
        // amount sit in the middle.
        TextView messageView=dialog.findViewById(R.id.tv_dialog_message);
        messageView.setGravity(Gravity.CENTER);
    }
}
