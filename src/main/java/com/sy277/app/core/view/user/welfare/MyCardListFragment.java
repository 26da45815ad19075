/*
 * Shows the user's gift cards in a paged list of 12 per request: page 1 on start, reload and
 * pull-to-refresh, and the next page on load more. reloadCards resets pageIndex to 1 and
 * loadNextPage increments it, and both then call loadCards. The loadCards callback reads pageIndex
 * to choose between replacing and appending rows. A short page or an empty later page ends the
 * list with a footer row, while an empty first page shows the empty-data placeholder.
 */
package com.sy277.app.core.view.user.welfare;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.config.AppConstants;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.welfare.GiftCardFootVo;
import com.sy277.app.core.data.model.welfare.MyGiftCardListVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.view.user.welfare.holder.GiftCardFooterItemHolder;
import com.sy277.app.core.view.user.welfare.holder.GiftCardItemHolder;
import com.sy277.app.core.vm.user.welfare.MyGiftCardViewModel;

public class MyCardListFragment extends BaseListFragment<MyGiftCardViewModel> {
    /**
     * Page number of the latest request, starting at 1; set to -1 after an empty later page.
     */
    private int pageIndex = 1;
    private int pageSize = 12;

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadNextPage();
    }

    private void loadNextPage() {
        if(viewModel == null) return;
        // The page is advanced before the request; a failed load steps the counter back in
        // loadCards.
        pageIndex++;
        loadCards();
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        initTitleBar();
        initActionBar(getAppString(R.string.wodelibao), true);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.colorF4));
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseFragment parentFragment;
        // Item holders receive the hosting fragment under tag_fragment: the pager parent when
        // embedded, or this fragment when shown alone.
        if(getParentFragment() == null){
            parentFragment = this;
        }else{
            parentFragment = (BaseFragment) getParentFragment();
        }

        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(MyGiftCardListVo.DataBean.class, new GiftCardItemHolder(_mActivity));
        builder.register(GiftCardFootVo.class, new GiftCardFooterItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        adapter.putExtra(R.id.tag_fragment, parentFragment);
        return adapter;
    }

    @Override
    protected void onStartLoad() {
        super.onStartLoad();
        reloadCards();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected void onReload() {
        super.onReload();
        reloadCards();
    }

    private void reloadCards() {
        if(viewModel == null) return;
        pageIndex = 1;
        loadCards();
    }

    private void loadCards(){
        // Captures the page this request asked for, so onFinish can tell whether pageIndex has
        // moved on to another load before the response returned.
        final int requestPage = pageIndex;
        viewModel.getGiftCardList(pageIndex, pageSize, new DataCallback<MyGiftCardListVo>() {
            private boolean loaded = false;

            @Override
            public void onResult(MyGiftCardListVo myGiftCardListVo) {
                if(myGiftCardListVo !=null){
                    if (myGiftCardListVo.isStateOK()) {
                        loaded = true;
                        if (myGiftCardListVo.getData() != null && !myGiftCardListVo.getData().isEmpty()) {
                            // Page 1 replaces any existing rows; later pages are appended after
                            // them.
                            if(pageIndex ==1)clearData();
                            appendList(myGiftCardListVo.getData());
                            // Fewer items than the page size marks the last page; for example, 7
                            // cards on page 2 adds the footer row after them.
                            if(myGiftCardListVo.getData().size() < getPageSize()){
                                addItemAndNotify(new GiftCardFootVo());
                            }
                        }else{
                            if(pageIndex ==1){
                                clearData();
                                addItemAndNotify(new EmptyDataVo(R.mipmap.img_empty_data_1));
                            } else {
                                // pageIndex becomes -1 after an empty later page, along with the
                                // footer row and setNoMore.
                                pageIndex = -1;
                                addItemAndNotify(new GiftCardFootVo());
                            }
                            setNoMore(true);
                        }
                    }else{
                        ToastUtils.showError(_mActivity, myGiftCardListVo.getMsg());
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Trace: load more from page 2 raises pageIndex to 3. If the reply is null or not
                // OK, loaded stays false and pageIndex goes back to 2, so the next load more asks
                // for page 3 again. Page 1 is never stepped back, and if a reload reset pageIndex
                // meanwhile, the values differ and nothing changes.
                if (!loaded && requestPage > 1 && pageIndex == requestPage) {
                    pageIndex = requestPage - 1;
                }
                // Runs after every response, successful or not.
                refreshList();
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reloadCards();
    }

    @Override
    public Object getStateEventKey() {
        return AppConstants.KEY_GIFT_CARD_LIST;
    }

    @Override
    protected boolean hasStatusBar() {
        return true;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }
}
