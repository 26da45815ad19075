/*
 * Shows the user's favourite games in pages of 12, with a header row above the first page.
 * reloadGames sets pageIndex to 1 and loadNextPage increments it, and both then call loadGames.
 * The loadGames callback replaces rows on page 1 and appends rows on later pages. An empty first
 * page shows the empty placeholder, and an empty later page sets pageIndex to -1, which onLoadMore
 * treats as the end. cancelFavourite is public and shows a loading indicator around its request.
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
import com.sy277.app.core.data.model.BaseResponseVo;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.welfare.FavouriteGameHeadVo;
import com.sy277.app.core.data.model.welfare.MyFavouriteGameListVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.view.user.welfare.holder.FavouriteGameHeaderItemHolder;
import com.sy277.app.core.view.user.welfare.holder.FavouriteGameItemHolder;
import com.sy277.app.core.vm.user.welfare.MyFavouriteGameViewModel;

public class MyFavouriteGameListFragment extends BaseListFragment<MyFavouriteGameViewModel> {
    /**
     * Page number of the latest request, starting at 1; -1 after an empty later page stops further
     * load more.
     */
    private int pageIndex = 1;
    private int pageSize = 12;

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // For example, once page 3 comes back empty pageIndex is -1, so load more returns here
        // instead of incrementing to 0 and requesting page 0.
        if(pageIndex<0)return;
        loadNextPage();
    }

    private void loadNextPage() {
        if (viewModel == null) return;
        pageIndex++;
        loadGames();
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        initTitleBar();
        initActionBar(getAppString(R.string.wodeyouxi), true);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.colorF4));
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseFragment parentFragment;
        if (getParentFragment() == null) {
            parentFragment = this;
        } else {
            parentFragment = (BaseFragment) getParentFragment();
        }

        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(GameInfoVo.class, new FavouriteGameItemHolder(_mActivity));
        builder.register(FavouriteGameHeadVo.class, new FavouriteGameHeaderItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        adapter.putExtra(R.id.tag_fragment, parentFragment);
        // Besides the host under tag_fragment, this fragment itself is stored under
        // tag_sub_fragment.
        adapter.putExtra(R.id.tag_sub_fragment, this);
        return adapter;
    }

    @Override
    protected void onStartLoad() {
        super.onStartLoad();
        reloadGames();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected void onReload() {
        super.onReload();
        reloadGames();
    }

    private void reloadGames() {
        if (viewModel == null) return;
        pageIndex = 1;
        loadGames();
    }

    private void loadGames() {
        // pageIndex is not restored when a request fails or returns non-OK, so the next load more
        // requests the following page.
        viewModel.getFavouriteGameList(pageIndex, pageSize, new DataCallback<MyFavouriteGameListVo>() {
            @Override
            public void onResult(MyFavouriteGameListVo myFavouriteGameListVo) {
                if (myFavouriteGameListVo != null) {
                    if (myFavouriteGameListVo.isStateOK()) {
                        if (myFavouriteGameListVo.getData() != null && !myFavouriteGameListVo.getData().isEmpty()) {
                            if (pageIndex == 1) {
                                clearData();
                                // The head row is added only when page 1 arrives with data, so it
                                // stays first above all appended pages.
                                addItem(new FavouriteGameHeadVo());
                            }
                            appendList(myFavouriteGameListVo.getData());
                        } else {
                            if (pageIndex == 1) {
                                clearData();
                                addItemAndNotify(new EmptyDataVo(R.mipmap.img_empty_data_1));
                            } else {
                                pageIndex = -1;
                            }
                            // Reached for both an empty first page and an empty later page.
                            setNoMore(true);

                        }
                    } else {
                        ToastUtils.showError(_mActivity, myFavouriteGameListVo.getMsg());
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after every response, successful or not.
                refreshList();
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reloadGames();
    }

    @Override
    public Object getStateEventKey() {
        return AppConstants.KEY_FAVOURITE_GAME_LIST;
    }

    @Override
    protected void observeData() {
        super.observeData();
        // Events on this channel are currently ignored.
        registerSubscriber(AppConstants.KEY_FAVOURITE_GAME_EVENT, BaseResponseVo.class).observe(this, bus -> {});
    }

    @Override
    protected boolean hasStatusBar() {
        return true;
    }

    @Override
    protected boolean enableLazyLoad(){
        return false;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    /**
     * Sends the cancel request for gameGavId, showing the loading indicator from onStart until
     * onFinish. On success it shows a toast and calls finishLoadMore; on a non-OK reply it shows
     * the server message.
     */
    public void cancelFavourite(int gameGavId) {
        if (viewModel != null) {
            viewModel.cancelFavouriteGame(gameGavId, new DataCallback<BaseVo>() {
                @Override
                public void onResult(BaseVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            ToastUtils.showSuccessRes(_mActivity, R.string.string_game_cancel_favorite_success);
                            finishLoadMore();
                        } else {
                            ToastUtils.showError(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideLoading();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showLoading();
                }
            });
        }
    }
}
