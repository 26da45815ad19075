/*
 * Lists a user's game footprints page by page in a RecyclerView. The uid comes from the arguments.
 * onFragmentCreated and onRefresh reset page to 1, onLoadMore advances it, and loadFootprints
 * requests that page from CommunityViewModel. Page 1 replaces the list, later pages are appended,
 * and each request ends with hideLoading and refreshList.
 */
package com.sy277.app.core.view.community.user;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.game.GameListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.community.user.holder.GameFootPrintItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.CommunityViewModel;

public class GameFootPrintFragment extends BaseListFragment<CommunityViewModel> {
    /**
     * Current 1-based page. loadFootprints reads it inside the callback to decide whether the
     * response replaces or extends the list.
     */
    private int page=1;
    /**
     * pageSize is sent in the request and also returned from getPageSize, so both use the same
     * page size.
     */
    private int pageSize=12,uid;

    public static GameFootPrintFragment newInstance(int uid) {
        GameFootPrintFragment fragment = new GameFootPrintFragment();
        Bundle args = new Bundle();
        args.putInt("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        if (page<0)return;
        // Incrementing before the load means the first load-more requests page 2.
        page++;
        loadFootprints();
    }

    @Override
    public void onFragmentCreated(Bundle savedInstanceState) {
        if (getArguments() != null) {
            uid = getArguments().getInt("uid");
        }
        super.onFragmentCreated(savedInstanceState);
        initActionBar(getStr(R.string.youxizuji));
        refreshFootprints();
    }

    private void refreshFootprints(){
        // Resetting to 1 makes the response clear the list before appending.
        page=1;
        loadFootprints();
    }

    private void loadFootprints(){
        if (mViewModel!=null) mViewModel.getUserGameFootprint(uid, page, pageSize, new DataCallback<GameListVo>() {
            @Override
            public void onSuccess(GameListVo vo) {
                if (vo!=null){
                    if (vo.isStateOK()){
                        if (vo.getData()!=null){
                            // Only page 1 clears, so a refresh replaces the list while load-more
                            // appends to it; e.g. after pages 1 and 2 are loaded, a refresh leaves
                            // just the new page 1.
                            if(page==1) clearData();
                            appendList(vo.getData());
                        }else {
                            // Null data on page 1 clears the list and shows a single EmptyDataVo
                            // placeholder. On a later page it only marks that there is no more
                            // data.
                            if(page==1) {
                                clearData();
                                addItemAndNotify(new EmptyDataVo(R.mipmap.img_empty_data_1));
                            }else {
                                setNoMore(true);
                            }
                            notifyAdapterChanged();
                        }
                    }else {
                        // A non-OK state toasts the server message and leaves the list as it was.
                        ToastUtils.showError(_mActivity,vo.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                // onAfter hides the loading view and refreshes the list, whichever branch
                // onSuccess took.
                super.onAfter();
                hideLoading();
                refreshList();
            }
        });
    }

    @Override
    protected boolean hasStatusBar() {
        return true;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder=new BaseRecyclerAdapter.Builder<>();
        // Each item type gets its own holder: EmptyDataVo the placeholder, GameInfoVo a footprint
        // row. The fragment itself is stored in the adapter under R.id.tag_fragment.
        builder.register(EmptyDataVo.class,new EmptyItemHolder(_mActivity));
        builder.register(GameInfoVo.class,new GameFootPrintItemHolder(_mActivity));
        BaseRecyclerAdapter adapter=builder.build();
        adapter.putExtra(R.id.tag_fragment,this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void onRefresh() {
        // super.onRefresh runs first, then the list restarts from page 1.
        super.onRefresh();
        refreshFootprints();
    }
}
