/*
 * Fills the home list in two stages. onRefresh fetches the feed modules, replaces the adapter's
 * rows with them, resets page to 1 and then loads the first game page below them. onLoadMore
 * advances page and appends the next game page. A page shorter than getPageSize() ends the list
 * with the no-more and anti-addiction rows and turns load-more off, which the next good refresh
 * turns back on. Both requests call refreshList in onAfter.
 */
package com.sy277.app.core.view.main;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.adapter.AdapterFactory;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.game.GameListVo;
import com.sy277.app.core.data.model.mainpage.AntiAddictionVo;
import com.sy277.app.core.data.model.mainpage.BtGameIndexVo;
import com.sy277.app.core.data.model.nodata.NoMoreDataVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.vm.main.BtGameViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Home feed (MainActivity's index tab): the feed modules of BtGameViewModel.loadBtGames, then the
 * BT game list page by page, closed by the no-more and anti-addiction rows.
 */
public class MainPageFragment extends BaseListFragment<BtGameViewModel> {

    /**
     * Game list page last requested, 1-based; a refresh resets it and load-more raises it before
     * asking.
     */
    private int page = 1;

    @Override
    protected void onLazyLoad() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        mViewModel.loadBtGames(new DataCallback<BtGameIndexVo>() {
            @Override
            public void onSuccess(BtGameIndexVo vo) {
                if (vo == null) return;
                // A failed state shows the server message and keeps the current rows; a null
                // response returns without a message.
                if (!vo.isStateOK() || vo.getData() == null) {
                    ToastUtils.showError(_mActivity, vo.getMsg());
                    return;
                }
                // Old rows, games included, are cleared only once a good response arrives, so a
                // failed refresh leaves the list as it was.
                clearData();
                adapter.addAll(vo.getData().getFeedItems());
                adapter.notifyDataSetChanged();
                setLoadMoreEnabled(true);
                // Reset after the modules are in place, so the first game page is appended after
                // them.
                page = 1;
                loadGames();
            }

            @Override
            public void onAfter() {
                refreshList();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Raised before the request: after page 1, one load-more asks for page 2.
        page++;
        loadGames();
    }

    private void loadGames() {
        mViewModel.loadBtGameList(page, getPageSize(), new DataCallback<GameListVo>() {
            @Override
            public void onSuccess(GameListVo vo) {
                if (vo == null || !vo.isStateOK()) return;
                // A missing list counts as empty, which is shorter than any positive page size and
                // so closes the list.
                List<?> list = vo.getData() == null ? new ArrayList<>() : vo.getData();
                adapter.addAll(list);
                // Say getPageSize() is 20 and 7 games come back: the 7 rows go in, then the two
                // closing rows, and load-more stops. Exactly 20 keeps load-more on.
                if (list.size() < getPageSize()) {
                    adapter.addData(new NoMoreDataVo());
                    adapter.addData(new AntiAddictionVo());
                    setLoadMoreEnabled(false);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAfter() {
                refreshList();
            }
        });
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Hands this fragment to the adapter under the tag_fragment key, the same key the nested
        // game lists in HotGameItemHolder and TabGameItemHolder use to pass their fragment on.
        return AdapterFactory.getInstance().buildIndexAdapter(_mActivity).putExtra(R.id.tag_fragment, this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }
}
