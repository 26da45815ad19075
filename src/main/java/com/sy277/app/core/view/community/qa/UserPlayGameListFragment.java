/*
 * Shows, in a three-column grid, the games one user has played, 12 per page. initView reads the
 * user id from the "user_id" argument, tints the list background and calls refreshGames, which
 * sets page to 1 and calls loadGames. onRefresh, onRetry and onLoadMore all lead into that same
 * method. A first-page response replaces the rows, later pages are appended, a null list ends
 * paging, and a failed later page is rolled back in onFinish.
 */
package com.sy277.app.core.view.community.qa;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.game.GameListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.community.qa.holder.UserPlayGameItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.CommunityViewModel;

import java.util.List;

public class UserPlayGameListFragment extends BaseListFragment<CommunityViewModel> {
    /**
     * Read from the "user_id" argument; it stays 0 when the fragment has no arguments.
     */
    private int userId;

    private int page=1;
    private int pageSize=12;

    /**
     * The loaded flag is set only by a response whose state is OK. For example, if page 2 comes
     * back not OK, an error toast is shown and onFinish puts page back to 1.
     */
    private void loadGames(){
        if(mViewModel !=null){
            mViewModel.getUserPlayGameList(userId, page, pageSize, new DataCallback<GameListVo>() {
                private boolean loaded;

                @Override
                public void onSuccess(GameListVo data) {
                    if(data!=null){
                        if(data.isStateOK()){
                            loaded=true;
                            List<GameInfoVo> gameInfoVos=data.getData();
                            if(gameInfoVos!=null){
                                // Rows are cleared only once first-page data has arrived, so a
                                // refresh keeps the old grid until the replacement is ready.
                                if(page==1){
                                    clearData();
                                }
                                appendList(gameInfoVos);
                            }else{
                                // A null list ends paging; on the first page it also leaves a
                                // single empty placeholder.
                                if(page==1){
                                    clearData();
                                    addItem(new EmptyDataVo(R.mipmap.img_empty_data_1));
                                }
                                setNoMore(true);
                                notifyAdapterChanged();
                            }
                        }else{
                            // loaded stays false here, so onFinish rolls back a later page.
                            ToastUtils.showErrorMessage(data.getMsg());
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // A failed later page is requested again on the next load-more.
                    if(!loaded && page>1) page--;
                    showContent();
                    refreshList();
                }
            });
        }
    }

    private void refreshGames(){
        page=1;
        loadGames();
    }

    public static UserPlayGameListFragment newInstance(int userId){
        UserPlayGameListFragment fragment=new UserPlayGameListFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("user_id",userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page is rolled back if the request fails.
        page++;
        loadGames();
    }

    @Override
    public void initView(Bundle state) {
        if(getArguments()!=null){
            this.userId=getArguments().getInt("user_id");
        }
        super.initView(state);
        initActionBar(getStr(R.string.wowanguodeyouxi));
        recyclerView.setBackgroundColor(ContextCompat.getColor(_mActivity,R.color.color_f5f5f5));
        refreshGames();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder=new BaseRecyclerAdapter.Builder<>();
        builder.register(EmptyDataVo.class,new EmptyItemHolder(_mActivity));
        builder.register(GameInfoVo.class,new UserPlayGameItemHolder(_mActivity));
        BaseRecyclerAdapter adapter=builder.build();
        // The adapter carries this fragment under the tag_fragment key, so item holders can reach
        // it.
        adapter.putExtra(R.id.tag_fragment,this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Three columns per row; each page of 12 games fills four rows.
        return new GridLayoutManager(_mActivity,3);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        refreshGames();
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshGames();
    }

    @Override
    protected boolean hasStatusBar() {
        return true;
    }
}
