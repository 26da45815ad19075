/*
 * Shows one paged list of server entries, fetched through ServerViewModel twelve at a time, for a
 * game type and data type passed in as arguments. First load, reload and pull-to-refresh reset
 * page to 1, while load-more moves to the next page. requestServerList replaces the list on page 1
 * and appends on later pages, and refreshList runs once each request ends. The same type pair also
 * forms the state event tag.
 */
package com.sy277.app.core.view.server;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.adapter.AdapterFactory;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.config.AppConstants;
import com.sy277.app.core.data.model.game.ServerListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.vm.server.ServerViewModel;

public class ServerListFragment extends BaseListFragment<ServerViewModel> {
    /**
     * 1-based number of the page to request. All load paths share it, and the callback reads it.
     */
    private int page=1;
    int gameType;
    String dataType;

    /**
     * Both load paths do nothing until viewModel exists.
     */
    private void loadNextPage(){
        if(viewModel==null)return;
        page++;
        requestServerList();
    }

    private void loadFirstPage(){
        if(viewModel==null)return;
        page=1;
        requestServerList();
    }

    private void requestServerList() {
        // The page size of 12 matches getPageSize.
        viewModel.requestServerList(gameType, dataType,page, 12, new DataCallback<ServerListVo>() {
            @Override
            public void onSuccess(ServerListVo vo) {
                if(vo!=null){
                    if(vo.isStateOK()){
                        // When data arrives, page 1 clears the old items first so a refresh
                        // replaces them instead of duplicating them. When there is no data, page 1
                        // shows an empty placeholder, and a later page marks the end of the list
                        // through setNoMore.
                        if(vo.getData()!=null&&!vo.getData().isEmpty()){
                            if(page==1){
                                clearData();
                            }
                            appendList(vo.getData());
                        }else{
                            if(page==1){
                                clearData();
                                addItemAndNotify(new EmptyDataVo(R.mipmap.img_empty_data_2));
                            }else{
                                page=-1;
                                setNoMore(true);
                            }
                            notifyAdapterChanged();
                        }
                    }else{
                        // A non-OK state only shows the server message and leaves the current list
                        // as it is.
                        ToastUtils.show(_mActivity,vo.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                refreshList();
            }
        });
    }

    /**
     * Stores the arguments under game_type and dt, the keys that onInit reads back.
     */
    public static ServerListFragment newInstance(int gameType, String dataType) {
        ServerListFragment fragment = new ServerListFragment();
        Bundle args = new Bundle();
        args.putInt("game_type", gameType);
        args.putString("dt", dataType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadNextPage();
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // The arguments are read before super.onInit, so gameType and dataType are already set for
        // anything the base setup starts.
        if (getArguments() != null) {
            gameType = getArguments().getInt("game_type");
            dataType = getArguments().getString("dt");
        }
        super.onInit(savedInstanceState);
        recyclerView.setBackgroundColor(_mActivity.getResources().getColor(R.color.colorF4));
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter adapter = AdapterFactory.getInstance().buildServerListAdapter(_mActivity);
        adapter.putExtra(R.id.tag_fragment, this);
        return adapter;
    }

    @Override
    protected void onFirstLoad() {
        super.onFirstLoad();
        loadFirstPage();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected void onReload() {
        super.onReload();
        loadFirstPage();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadFirstPage();
    }

    @Override
    public Object getStateEventKey() {
        return AppConstants.SERVER_LIST_PAGE_ID;
    }

    /**
     * For example, game type 1 with data type today gives the tag 1&today.
     */
    @Override
    protected String getStateEventTag() {
        return gameType+"&"+dataType;
    }

    @Override
    protected int getPageSize() {
        return 12;
    }
}
