/*
 * Base fragment for paged lists built on the fragment_list layout and an XRecyclerView. initView
 * binds the layout views, inserts an optional status bar placeholder, adds any subclass header
 * into the title-right container, and then creates the adapter and layout manager with this
 * fragment as the refresh and load-more listener. Subclasses load pages in onRefresh and
 * onLoadMore and feed each result to appendList, which turns load-more off once a page comes back
 * shorter than getPageSize.
 */
package com.sy277.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.mvvm.base.AbsViewModel;
import com.srdz.zdy8.R;

import java.util.List;

public abstract class BaseListFragment<T extends AbsViewModel> extends BaseFragment<T> implements XRecyclerView.LoadingListener {
    //RecyclerView
    protected XRecyclerView recyclerView;

    protected BaseRecyclerAdapter adapter;

    private FrameLayout titleRightLayout;
    protected FrameLayout fixedTopLayout;
    protected FrameLayout bottomLayout;
    private FrameLayout contentLayout;
    protected LinearLayout rootView;

    /**
     * For example, with 20 per page, a page of 20 keeps load-more on, while a page of 7 sets
     * no-more.
     */
    protected int pageSize = 20;

    protected void appendList(List<?> list) {
        if (list != null) {
            adapter.addAll(list);
            adapter.notifyDataSetChanged();
            // setNoMore dereferences recyclerView without a check, so this needs a bound list.
            setNoMore(list.size() < getPageSize());
        }
    }

    protected void addItem(Object data) {
        if (data != null) {
            // No notification is sent here; use addItemAndNotify or notifyAdapterChanged to
            // refresh the list.
            adapter.addData(data);
        }
    }

    protected void addItemAndNotify(Object data){
        if (data != null) {
            adapter.addData(data);
            adapter.notifyDataSetChanged();
        }
    }

    protected void addHeaderView(View header){
        if(recyclerView != null){
            recyclerView.addHeaderView(header);
        }
    }

    protected void addStatusBarPlaceholder(){
        if(hasStatusBar()){
            // rootView is passed only for layout params. The view is then inserted at index 0 so
            // it sits above everything else in rootView.
            View viewStatusBar = LayoutInflater.from(_mActivity).inflate(R.layout.layout_status_bar, rootView, false);
            if(rootView != null){
                rootView.addView(viewStatusBar,0);
            }
            if(supportsStatusBarDarkMode()){
                setStatusBarDarkMode(true);
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // bindViews must run first because the later steps read the fields it sets, and
        // initRecycler builds the adapter last.
        bindViews();
        addStatusBarPlaceholder();
        addHeaderLayout();
        initRecycler();
    }

    protected void addHeaderLayout(){
        View headerView = createHeaderView();
        if(headerView != null && titleRightLayout != null){
            titleRightLayout.addView(headerView);
        }
    }


    protected void clearData(){
        if(adapter != null){
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onLoadMore() {

    }

    protected void bindViews() {
        // Views missing from the layout leave their fields null, which most helpers below check
        // for.
        rootView = (LinearLayout) findView(R.id.ll_rootview);
        recyclerView = (XRecyclerView) findView(R.id.recycler_view);
        titleRightLayout = (FrameLayout) findView(R.id.fl_title_right);
        bottomLayout = (FrameLayout) findView(R.id.fl_list_bottom);
        fixedTopLayout = (FrameLayout) findView(R.id.fl_list_fix_top);
        contentLayout = (FrameLayout) findView(R.id.fl_content_layout);
    }

    protected int getPageSize() {
        return pageSize;
    }

    public void scrollToTop(){
        if(recyclerView != null){
            recyclerView.smoothScrollToPosition(0);
        }
    }

    protected void notifyAdapterChanged(){
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshList(){
        if(recyclerView != null){
            // Both calls are made so that whichever indicator is active, refresh or load-more, is
            // stopped.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {

    }

    protected void setNoMore(boolean noMore){
        // There is no null check here, unlike the other helpers.
        recyclerView.setNoMore(noMore);
    }

    public void setContentBackground(@ColorInt int color){
        if(contentLayout != null){
            contentLayout.setBackgroundColor(color);
        }
    }

    protected void setLoadMoreEnabled(boolean loadMoreEnabled){
        if(recyclerView != null){
            recyclerView.setLoadingMoreEnabled(loadMoreEnabled);
        }
    }

    protected void setItemListener(BaseRecyclerAdapter.OnItemClickListener listener){
        if(adapter != null){
            adapter.setOnItemClickListener(listener);
        }
    }

    protected void setPullRefreshEnabled(boolean pullRefreshEnabled){
        if(recyclerView != null){
            recyclerView.setPullRefreshEnabled(pullRefreshEnabled);
        }
    }

    protected void initRecycler(){
        if(recyclerView != null){
            adapter = createAdapter();
            // The adapter comes from the subclass, and this fragment receives both refresh and
            // load-more callbacks.
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(createLayoutManager());
            recyclerView.setLoadingListener(this);
            recyclerView.setRefreshTimeVisible(true);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
        }
    }

    public void finishLoadMore(){
        if(recyclerView != null){
            recyclerView.refresh();
        }
    }

    /**
     * Called once from initRecycler; the result is stored in adapter for every other helper.
     */
    protected abstract BaseRecyclerAdapter createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected View createHeaderView(){
        return null;
    }

    /**
     * False by default, so no placeholder is added unless a subclass overrides this.
     */
    protected boolean hasStatusBar(){
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_list;
    }

    @Override
    public int getContentViewId() {
        return R.id.content_layout;
    }
}
