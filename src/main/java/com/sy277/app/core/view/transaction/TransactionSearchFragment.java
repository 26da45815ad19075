/*
 * Lets the user search games by keyword and hands the chosen game's name and id back to whoever
 * opened the screen. Typing is debounced into a refresh of the XRecyclerView. Its loading listener
 * builds kw/page/pagecount params and asks TransactionViewModel for a page of results, appending
 * further pages on load-more. Picked games are stored through SearchGameManager under searchType
 * on worker threads, then read back and drawn as chips in a flexbox on the UI thread. The history
 * panel shows only while the search box is blank, and page, params and adapter are shared between
 * each request and its callback.
 */
package com.sy277.app.core.view.transaction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.flexbox.FlexboxLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.game.GameListVo;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.util.keyboard.KeyboardUtils;
import com.sy277.app.core.view.transaction.holder.SearchGameItemHolder;
import com.sy277.app.core.vm.transaction.TransactionViewModel;
import com.sy277.app.search.cache.SearchGameManager;
import com.sy277.app.search.cache.SearchGameVo;

import java.util.List;
import java.util.TreeMap;

public class TransactionSearchFragment extends BaseFragment<TransactionViewModel> {
    private ImageView backIcon;
    private EditText searchEdit;
    private TextView searchButton;
    private LinearLayout historyLayout;
    private XRecyclerView resultList;
    private FlexboxLayout historyFlexBox;

    private BaseRecyclerAdapter adapter;
    /**
     * When true, the watcher ignores the next text change and clears the flag, so one edit can
     * pass without starting a search.
     */
    private boolean skipTextWatch = false;
    /**
     * Holds the pending debounced search; searchRunnable is the only thing posted to it.
     */
    private Handler handler = new Handler();
    /**
     * Debounce window in milliseconds, restarted by each keystroke, so typing "abc" quickly fires
     * one search 500 ms after the "c".
     */
    long searchDelay = 500;
    /**
     * Request parameters, cleared and refilled before every request; the TreeMap keeps keys in
     * sorted order (kw, page, pagecount).
     */
    private TreeMap<String, String> params;
    /**
     * 1-based page of the current query; set to -1 once a later page comes back empty, which makes
     * onLoadMore stop.
     */
    private int page = 1;
    private int pageSize = 12;
    Runnable searchRunnable = () -> refreshList();
    /**
     * Category key under which this screen's history records are listed and saved.
     */
    private int searchType = 3;



    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_search;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("");
        initToolbar();
        // Views must be looked up before initRecyclerView, which configures the resultList found
        // there.
        initViews();
        initRecyclerView();
    }

    private void initViews() {
        backIcon = (ImageView) findViewById(R.id.ic_actionbar_back);
        LinearLayout llSearch = (LinearLayout) findViewById(R.id.ll_search);
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchButton = (TextView) findViewById(R.id.tv_search);
        historyLayout = (LinearLayout) findViewById(R.id.ll_search_history);
        resultList = (XRecyclerView) findViewById(R.id.xRecyclerView);
        historyFlexBox = (FlexboxLayout) findViewById(R.id.flex_box_layout);
        bindListeners();
    }

    private void bindListeners() {
        // 绑定返回按钮点击事件
        backIcon.setOnClickListener(this::onBackClick);

// 绑定搜索框文本变化监听器
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any pending search is cancelled first so only the last edit in a burst runs; a
                // blank box hides the results and shows history instead of querying.
                if (!skipTextWatch) {
                    handler.removeCallbacks(searchRunnable);
                    if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                        resultList.setVisibility(View.GONE);
                        showHistoryLayout();
                    } else {
                        handler.postDelayed(searchRunnable, searchDelay);
                    }
                } else {
                    skipTextWatch = false;
                }
            }
        });

// 绑定结果列表触摸事件
        resultList.setOnTouchListener((v, event) -> hideKeyboardOnTouch(v, event));

// 绑定搜索框编辑器动作监听器
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

// 绑定搜索按钮点击事件
        searchButton.setOnClickListener(this::onSearchClick);

// 延迟显示软键盘
        searchEdit.postDelayed(this::showKeyboard, 200);
    }

    private void showKeyboard() {
        showSoftInput(searchEdit);
    }

    private void onSearchClick(View v) {
        // refresh() starts the pull-to-refresh cycle, which the loading listener below turns into
        // a page-1 search.
        resultList.refresh();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles the IME send action or an Enter key event; returning false keeps the editor's
        // default handling as well.
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            KeyboardUtils.hideSoftInput(_mActivity, searchEdit);
            resultList.refresh();
        }
        return false;
    }

    private boolean hideKeyboardOnTouch(View v, MotionEvent e) {
        KeyboardUtils.hideSoftInput(_mActivity, searchEdit);
        return false;
    }

    private void onBackClick(View v) {
        pop();
    }


    private void initRecyclerView() {
        // History loading starts before the list is configured; it reads on a worker thread and
        // draws on the UI thread later.
        reloadHistory();
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        resultList.setLayoutManager(layoutManager);
        BaseRecyclerAdapter.Builder<Object> builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(GameInfoVo.class, new SearchGameItemHolder(_mActivity));
        adapter = builder.build();
        resultList.setAdapter(adapter);
        resultList.setRefreshProgressStyle(3);
        resultList.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        adapter.setOnItemClickListener((view, position, data) -> onGameItemClick(view, position, data));
        resultList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                onRefreshList();
            }

            @Override
            public void onLoadMore() {
                // page is -1 after an empty later page, so further load-more gestures send
                // nothing.
                if (page < 0) {
                    return;
                }
                page++;
                requestSearch();
            }
        });
    }

    private void loadHistory() {
        // Runs on the worker thread started by reloadHistory; only the view update is posted to
        // the UI thread.
        List<SearchGameVo> searchGameVoList = SearchGameManager.getInstance().listRecent(searchType);
        _mActivity.runOnUiThread(() -> showHistory(searchGameVoList));
    }

    private void refreshList() {
        if (resultList != null) {
            resultList.refresh();
        }
    }

    /**
     * Rebuilds every chip from scratch; the panel becomes visible only when history exists and the
     * search box is blank, so a typed query keeps it hidden.
     */
    private void showHistory(List<SearchGameVo> list) {
        if (list != null) {
            historyFlexBox.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                SearchGameVo bean = list.get(i);
                View view = createHistoryItemView(bean);
                historyFlexBox.addView(view);
            }
            if (list.size() == 0) {
                historyLayout.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(searchEdit.getText().toString().trim()))
                    historyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    private void onGameItemClick(View view, int position, Object data) {
        if (data != null) {
            if (data instanceof GameInfoVo) {
                KeyboardUtils.hideSoftInput(_mActivity, searchEdit);
                GameInfoVo vo = (GameInfoVo) data;
                // The history write runs in the background while the result is returned and the
                // fragment popped straight away.
                saveGameInBackground(vo);
                finishWithResult(vo.getGamename(), String.valueOf(vo.getGameid()));
            }
        }
    }


    private void saveGameInBackground(GameInfoVo game) {
        Runnable runnable = () -> insertGameHistory(game);
        new Thread(runnable).start();
    }


    private View createHistoryItemView(SearchGameVo bean) {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.item_search_history_transaction, null);
        LinearLayout rootView = view.findViewById(R.id.rootView);
        TextView gameName = view.findViewById(R.id.tv_game_name);
        ImageView ivDelete = view.findViewById(R.id.iv_delete);


        GradientDrawable gd = new GradientDrawable();
        // Chip background: rounded corners and a one-unit grey border, both scaled by density.
        gd.setCornerRadius(4 * density);
        gd.setColor(ContextCompat.getColor(_mActivity, R.color.white));
        gd.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_dddddd));
        rootView.setBackground(gd);
        ivDelete.setOnClickListener(v -> onHistoryDeleteClick(bean, v));
        rootView.setOnClickListener(v -> onHistoryClick(bean, v));

        gameName.setText(bean.getGameName());

        float scale = ScreenUtils.getScale(_mActivity);
        float screenWidth = ScreenUtils.getScreenWidth(_mActivity);
        // Two chips per row after 14 scaled units of margin on each side: a 1080-pixel screen at
        // scale 3 gives (1080 - 84) / 2 = 498 pixels per chip.
        int itemWidth = (int) ((screenWidth - 14 * scale * 2) / 2);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);

        return view;
    }


    private void onHistoryDeleteClick(SearchGameVo bean, View view) {
        deleteHistoryInBackground(bean);
    }

    private void deleteHistoryInBackground(SearchGameVo bean) {
        Runnable runnable = () -> deleteHistory(bean);
        new Thread(runnable).start();
    }

    /**
     * Runs off the UI thread; after the delete, chips are reloaded through another worker and
     * redrawn on the UI thread.
     */
    private void deleteHistory(SearchGameVo bean) {
        SearchGameManager.getInstance().deleteRecord(bean);
        reloadHistory();
    }

    private void onHistoryClick(SearchGameVo bean, View view) {
        saveHistoryInBackground(bean);
        // Saving refreshes the record's add time before the chosen game is returned to the caller.
        finishWithResult(bean.getGameName(), String.valueOf(bean.getGameId()));
    }

    private void onRefreshList() {
        if (searchEdit != null && resultList != null) {
            // Clearing the no-more flag re-enables load-more for the new query.
            resultList.setNoMore(false);
            resetPageAndSearch();
        }
    }

    private void resetPageAndSearch() {
        if (params == null) params = new TreeMap<>();
        page = 1;
        requestSearch();
    }

    private void requestSearch() {
        // For keyword "abc" on the second load-more this sends kw=abc, page=2, pagecount=12. A
        // blank keyword shows the edit box hint as a toast and sends nothing.
        String kw = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(kw)) {
            ToastUtils.showToast(searchEdit.getHint());
            return;
        }
        params.clear();
        if (params == null) params = new TreeMap<>();
        params.put("kw", kw);
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageSize));
        if (page == 1) {
            resultList.setNoMore(false);
        }
        if (mViewModel != null) {
            mViewModel.queryTransactionByParams(params, new DataCallback<GameListVo>() {
                @Override
                public void onSuccess(GameListVo data) {
                    resultList.setVisibility(View.VISIBLE);
                    handleSearchResult(data);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // page decides which indicator stops: page 1 ends the refresh and scrolls to
                    // the top, later pages end load-more. History is hidden once a request
                    // finishes.
                    if (page == 1) {
                        resultList.refreshComplete();
                        resultList.scrollToPosition(0);
                    } else {
                        resultList.loadMoreComplete();
                    }
                    historyLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    private void handleSearchResult(GameListVo vo) {
        // On page 1 results replace the list, on later pages they are appended. Null data on page
        // 1 means no match, so the list is cleared and hidden with a toast; on a later page it
        // means the end, so page becomes -1 and no-more is shown. A failed state only shows the
        // message.
        if (vo.isStateOK()) {
            if (vo.getData() != null) {
                if (page == 1) adapter.clear();
                adapter.addAll(vo.getData());
                adapter.notifyDataSetChanged();
            } else {
                if (page == 1) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    resultList.setVisibility(View.GONE);
                    ToastUtils.showToast(getResString(R.string.meiyousousuodaoninxiangyaodeyouxi));
                } else {
                    page = -1;
                    resultList.setNoMore(true);
                }
            }
        } else {
            ToastUtils.showError(vo.getMsg());
        }
    }

    private void finishWithResult(String gameName, String gameId) {
        // With no previous fragment the result goes to the host activity, otherwise to the
        // previous fragment; both carry gamename and gameid as strings, and the fragment is popped
        // either way.
        if (getPreFragment() == null) {
            Intent intent = new Intent();
            intent.putExtra("gamename", gameName);
            intent.putExtra("gameid", gameId);
            _mActivity.setResult(Activity.RESULT_OK, intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("gamename", gameName);
            bundle.putString("gameid", gameId);
            setFragmentResult(Activity.RESULT_OK, bundle);
        }
        pop();
    }

    private void showHistoryLayout() {
        historyLayout.setVisibility(View.VISIBLE);
    }

    private void saveHistoryInBackground(SearchGameVo bean) {
        Runnable runnable = () -> saveHistory(bean);
        new Thread(runnable).start();
    }

    private void saveHistory(SearchGameVo bean) {
        bean.setAddTime(System.currentTimeMillis());
        SearchGameManager.getInstance().saveOrUpdate(bean);
        reloadHistory();
    }

    private void reloadHistory() {
        Runnable runnable = () -> loadHistory();
        new Thread(runnable).start();
    }

    private void insertGameHistory(GameInfoVo game) {
        // Turns the picked search result into a history record tagged with searchType and the
        // current time; saveOrUpdate stores it, then the chips are reloaded.
        SearchGameVo bean = new SearchGameVo();
        bean.setGameId(game.getGameid());
        bean.setGameType(game.getGame_type());
        bean.setGameName(game.getGamename());
        bean.setAddTime(System.currentTimeMillis());
        bean.setSearchType(searchType);
        SearchGameManager.getInstance().saveOrUpdate(bean);
        reloadHistory();
    }

}
