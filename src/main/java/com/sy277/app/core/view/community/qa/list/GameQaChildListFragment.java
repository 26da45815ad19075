/*
 * Shows a paged list of game questions whose data is loaded by a hosting GameQaCollListFragment.
 * The list asks the parent for a page by index and size, and results arrive through
 * showQuestionList. The pageIndex field decides whether a result replaces the rows or is added
 * after them. Tapping a question opens its detail screen for a result, and navigation goes through
 * the parent when there is one.
 */
package com.sy277.app.core.view.community.qa.list;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.community.qa.QuestionInfoVo;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.nodata.BlankDataVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.BlankItemHolder;
import com.sy277.app.core.view.community.qa.GameQaCollListFragment;
import com.sy277.app.core.view.community.qa.GameQaDetailFragment;
import com.sy277.app.core.view.community.qa.holder.QuestionItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;

import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

public class GameQaChildListFragment extends BaseListFragment {
    /**
     * Current page, starting at 1. reloadList resets it, onLoadMore raises it, and
     * showQuestionList reads it to decide whether to clear old rows.
     */
    private int pageIndex = 1;
    private int pageSize = 12;

    private void onQuestionClicked(View view, int position, Object data) {
        if (data != null && data instanceof QuestionInfoVo) {
            // Goes through the overridden startForResult, so the detail screen opens in the
            // parent, with request code 0x456.
            startForResult(GameQaDetailFragment.newInstance(((QuestionInfoVo) data).getQid()), 0x456);
        }
    }

    private void loadQuestions() {
        // Nothing is requested unless the parent is a GameQaCollListFragment, so a standalone
        // instance never loads.
        if (getParentFragment() != null && getParentFragment() instanceof GameQaCollListFragment) {
            ((GameQaCollListFragment) getParentFragment()).loadQaData(pageIndex, pageSize);
        }
    }

    public void reloadList() {
        if (getParentFragment() != null && getParentFragment() instanceof GameQaCollListFragment) {
            // Reset before the request so the coming result is treated as page 1 and clears the
            // old rows.
            pageIndex = 1;
            ((GameQaCollListFragment) getParentFragment()).loadFirstPage(pageSize);
        }
    }

    public void showQuestionList(GameInfoVo vo) {
        showSuccess();
        List<QuestionInfoVo> list = vo.getQuestion_list();
        if (list != null) {
            if (pageIndex == 1) {
                clearData();
            }
            appendList(list);
            // A short page counts as the last one: with pageSize 12, a page of 7 items gets a
            // blank footer row.
            if (list.size() < pageSize) {
                addItem(new BlankDataVo());
            }
        } else {
            // A null list on the first page shows an empty-data placeholder, padded 24 dp from the
            // top. On a later page it only adds a blank footer, and both cases stop further
            // paging.
            if (pageIndex == 1) {
                clearData();
                addItem(new EmptyDataVo(R.mipmap.img_empty_data_2).setLayout(2).setPaddingTop((int) (24 * density)));
            } else {
                addItem(new BlankDataVo());
            }
            setNoMore(true);
            notifyAdapterChanged();
        }
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Raised before loading so the request names the next page; after page 1, scrolling asks
        // for page 2.
        pageIndex++;
        loadQuestions();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Pull-to-refresh is off, so reloads only come from initView and onRetry.
        setPullRefreshEnabled(false);
        setItemListener((this::onQuestionClicked));
        reloadList();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(QuestionInfoVo.class, new QuestionItemHolder(_mActivity));
        builder.register(BlankDataVo.class, new BlankItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        // Stores this fragment on the adapter under tag_fragment, where the item holders can reach
        // it.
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
        reloadList();
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    // Navigation is delegated to the hosting fragment when there is one.
    @Override
    public void start(ISupportFragment toFragment) {
        // Assumes any parent is a BaseFragment; the cast fails for other parents.
        if (getParentFragment() != null) {
            ((BaseFragment) getParentFragment()).start(toFragment);
        } else {
            super.start(toFragment);
        }
    }

    @Override
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        if (getParentFragment() != null) {
            ((BaseFragment) getParentFragment()).startForResult(toFragment, requestCode);
        } else {
            super.startForResult(toFragment, requestCode);
        }
    }
}
