/*
 * Pages a user's questions from QaViewModel into an adapter whose first rows may be GameInfoVo
 * games. games holds those head rows across reloads. Each first-page response clears the adapter
 * and puts the games back before the questions. setGameList swaps the head rows in place and keeps
 * everything after them. page is shared by refresh and load-more, and the callback reads its
 * current value to decide between resetting and appending.
 */
package com.sy277.app.core.view.community.qa;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.community.qa.QaCenterQuestionListVo;
import com.sy277.app.core.data.model.community.qa.UserQaCenterInfoVo;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.community.qa.holder.QaCenterItemHolder;
import com.sy277.app.core.view.community.qa.holder.UserPlayGameItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.qa.QaViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of UserQaCenterFragment: type 1 the questions the user answered (topped by the played
 * games that have questions to answer, given by setGameList), type 2 the user's questions.
 */
public class UserQaListFragment extends BaseListFragment<QaViewModel> {

    /**
     * Set from the arguments. It is 1 or 2 as the class comment describes, and it also picks the
     * question row style in createAdapter. It stays 0 when there are no arguments.
     */
    private int type;
    private int userId;
    private int page = 1;
    /**
     * Twelve questions per request. getPageSize also reports this value to the base list.
     */
    private final int pageSize = 12;
    /**
     * The head rows, kept here so a first-page reload can restore them after clearData.
     */
    private final List<GameInfoVo> games = new ArrayList<>();

    public static UserQaListFragment newInstance(int type, int userId) {
        UserQaListFragment fragment = new UserQaListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("user_id", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** The games to answer for (shown above the list); moreCount and answered are not shown. */
    public void setGameList(List<GameInfoVo> list, int moreCount, int answered) {
        // Copies the entries of the given list, so the same games come back on every later page-1
        // reload.
        games.clear();
        games.addAll(list);
        // Before the adapter exists only the list is stored, and the first page load adds the
        // games.
        if (adapter == null) return;
        List<Object> rest = new ArrayList<>();
        // Keeps every non-game row in order. For example [gameA, gameB, q1, q2] with the new list
        // [gameC] becomes [gameC, q1, q2].
        for (Object o : adapter.getData()) {
            if (!(o instanceof GameInfoVo)) rest.add(o);
        }
        adapter.clear();
        adapter.addAll(games);
        adapter.addAll(rest);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView(Bundle state) {
        // Without arguments type and userId stay 0.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            userId = getArguments().getInt("user_id");
        }
        super.initView(state);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The first lazy load and a pull-to-refresh both restart from page 1.
        refreshQuestions();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshQuestions();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // page moves forward before the request. The callback then sees a value above 1 and
        // appends instead of clearing.
        page++;
        loadQuestions();
    }

    private void refreshQuestions() {
        page = 1;
        loadQuestions();
    }

    private void loadQuestions() {
        if (viewModel == null) return;
        viewModel.getUserQaList(type, userId, page, pageSize, new DataCallback<QaCenterQuestionListVo>() {
            @Override
            public void onSuccess(QaCenterQuestionListVo vo) {
                // A null response changes nothing here. A failed state shows the server message
                // and keeps the current rows.
                if (vo == null) return;
                if (!vo.isStateOK()) {
                    ToastUtils.showError(_mActivity, vo.getMsg());
                    return;
                }
                // Page 1 resets the list and puts the game head rows back above the questions.
                if (page == 1) {
                    clearData();
                    adapter.addAll(games);
                }
                if (vo.getData() != null && !vo.getData().isEmpty()) {
                    appendList(vo.getData());
                } else {
                    // An empty page 1 adds a single empty-data row (layout style 2) under the
                    // games. An empty later page only stops load-more.
                    if (page == 1) addItem(new EmptyDataVo(R.mipmap.img_empty_data_1).setLayout(2));
                    setNoMore(true);
                    notifyAdapterChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                showSuccess();
                // When the request finishes the page switches to its content state and the list is
                // refreshed.
                refreshList();
            }
        });
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(GameInfoVo.class, new UserPlayGameItemHolder(_mActivity));
        // Answered questions show the last answer time, own questions their review state.
        builder.register(UserQaCenterInfoVo.QaCenterQuestionVo.class, new QaCenterItemHolder(_mActivity, type == 1 ? 1 : 2));
        BaseRecyclerAdapter adapter = builder.build();
        // When this tab sits inside a parent fragment, the rows get that parent under
        // tag_fragment, otherwise this fragment.
        adapter.putExtra(R.id.tag_fragment, getParentFragment() != null ? getParentFragment() : this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
