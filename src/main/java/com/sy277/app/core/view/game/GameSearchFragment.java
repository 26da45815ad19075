/*
 * Implements the game search screen: typing runs a debounced quick search that shows brief
 * results, while the search button or a history tag runs a full search that shows complete
 * results. Both paths go through searchRunnable, submitSearch and searchGames, which pages results
 * into an XRecyclerView. The fields searchMode, pageIndex and historyMode are shared state read by
 * the result callback, the paging listener and the history tag builder. Search history comes from
 * SearchGameManager and is redrawn as tags in a FlexboxLayout, with an edit mode that adds per-tag
 * delete icons. A hot-keyword request fills the input hint and the fallback keyword used when the
 * search button is pressed on an empty field.
 */
package com.sy277.app.core.view.game;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder2;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.callback.KeyboardHelper;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.game.GameListVo;
import com.sy277.app.core.data.model.game.search.GameSearchDataVo;
import com.sy277.app.core.data.model.game.search.GameSimpleInfoVo;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.util.keyboard.KeyboardUtils;
import com.sy277.app.core.view.game.holder.GameSearchComplexItemHolder;
import com.sy277.app.core.view.game.holder.GameSearchSimpleItemHolder;
import com.sy277.app.core.vm.game.SearchViewModel;
import com.sy277.app.search.cache.SearchGameManager;
import com.sy277.app.search.cache.SearchGameVo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 游戏搜索
 */
public class GameSearchFragment extends BaseFragment<SearchViewModel> {

    private LinearLayout emptyLayout;

    private XRecyclerView resultRecyclerView;
    private BaseRecyclerAdapter resultAdapter;
    private LinearLayout historyLayout;
    private FlexboxLayout historyFlexLayout;
    private ImageView clearButton,deleteHistoryButton;
    private TextView searchButton;
    private TextView deleteAllButton, completeButton;
    private LinearLayout operationLayout;
    private FrameLayout resultContainer;
    private AppCompatEditText searchEditText;
    /**
     * Read when the response arrives, not when the request is sent: mode 1 wraps results as
     * GameSimpleInfoVo, and mode 2 adds the GameInfoVo items directly, shows the empty hint and
     * hides the keyboard.
     */
    private int searchMode = 1; // 1/输入时搜索（简要结果），2/提交搜索（完整结果）
    /**
     * Decides the tag padding and whether each tag gets a delete icon, so refreshHistory must run
     * after every change to rebuild the tags.
     */
    private int historyMode = 1;    // 1/搜索历史，2/编辑模式

    // 延迟搜索
    private Handler searchHandler = new Handler();
    /**
     * bestTitle is the keyword used when the search button is pressed with an empty field;
     * bestTitleShow only becomes the input hint.
     */
    private String bestTitle = "", bestTitleShow = "";
    /**
     * Debounce window: every text change removes the pending runnable and reposts it, so a request
     * fires only 500 ms after the last keystroke.
     */
    private long searchDelayMs = 500;
    private KeyboardHelper keyboardHelper;
    // 延迟搜索任务 Runnable
    Runnable searchRunnable = () -> searchFromFirstPage();

    /**
     * One-based page number; load-more increments it, and it is set to -1 when a later page comes
     * back empty, which blocks further load-more until a refresh or new search resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * Also the end-of-list threshold: a page with fewer than 24 items marks the list as having no
     * more.
     */
    private int pageSize = 24;


    /**
     * Stores the chosen game's id, type and name with search type 1 and the current time, then
     * rebuilds the tags so the new entry appears at once.
     */
    private void saveGameHistory(GameInfoVo gameInfoVo) {
        SearchGameVo searchGame = new SearchGameVo();
        searchGame.setGameId(gameInfoVo.getGameid());
        searchGame.setGameType(gameInfoVo.getGame_type());
        searchGame.setGameName(gameInfoVo.getGamename());
        searchGame.setAddTime(System.currentTimeMillis());
        searchGame.setSearchType(1);
        SearchGameManager.getInstance().saveOrUpdate(searchGame);
        refreshHistory();
    }

    /**
     * Keyword entries carry game id 0 and type 0, and a blank keyword is ignored so no empty tag
     * is stored.
     */
    private void saveKeywordHistory(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        SearchGameVo searchGame = new SearchGameVo();
        searchGame.setGameId(0);
        searchGame.setGameType(0);
        searchGame.setGameName(keyword);
        searchGame.setAddTime(System.currentTimeMillis());
        searchGame.setSearchType(1);
        SearchGameManager.getInstance().saveOrUpdate(searchGame);
        refreshHistory();
    }

    @Override
    public int getContentLayoutId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_game_search;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    /**
     * Views must be bound before loadHotSearchWords, because its callback writes the hint into
     * searchEditText.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitle("");
        initViews();
        loadHotSearchWords();
    }

    @Override
    protected void onSupportInvisible() {
        super.onSupportInvisible();
        // The bottom bar is hidden while this screen is visible or started, and restored when it
        // becomes invisible or its view is destroyed.
        setBottomBarVisible(true);
    }

    @Override
    protected void onSupportVisible() {
        super.onSupportVisible();
        setBottomBarVisible(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setBottomBarVisible(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        setBottomBarVisible(false);
    }

    @Override
    public void start(ISupportFragment toFragment) {
        // Closes the keyboard before navigating so it does not stay open over the next screen.
        hideSoftInput();
        super.start(toFragment);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackClick(v));

        searchEditText = findViewById(R.id.et_search);
        clearButton = findViewById(R.id.iv_clear_search);
        searchButton = findViewById(R.id.btn_search);

        emptyLayout = findViewById(R.id.ll_search_empty);
        historyLayout = findViewById(R.id.ll_search_history);
        deleteHistoryButton = findViewById(R.id.iv_delete_search);
        operationLayout = findViewById(R.id.ll_operation_layout);
        deleteAllButton = findViewById(R.id.tv_operation_delete_all);
        completeButton = findViewById(R.id.tv_operation_complete);
        historyFlexLayout = findViewById(R.id.flex_box_layout);

        resultContainer = findViewById(R.id.fl_search_container);
        resultRecyclerView = findViewById(R.id.xRecyclerView);

        // The result container stays hidden until a search returns items.
        resultContainer.setVisibility(View.GONE);

        // 添加文本变化监听器
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // 每次输入变化时，移除之前的延迟任务
                searchHandler.removeCallbacks(searchRunnable);

                // Trimmed, so input made only of spaces is handled like an empty field.
                String searchText = searchEditText.getText().toString().trim();
                // On empty input the pending search has already been removed, so nothing fires;
                // the clear button, empty hint and results are hidden.
                if(TextUtils.isEmpty(searchText)){
                    clearButton.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    setResultContainerVisible(false);
                }else {
                    clearButton.setVisibility(View.VISIBLE);
                    // Typing always switches back to quick mode before the delayed search is
                    // posted.
                    searchMode = 1;
                    // 延迟搜索
                    searchHandler.postDelayed(searchRunnable,searchDelayMs);
                }
            }
        });

        // 清除按钮
        clearButton.setOnClickListener(v -> onClearClick(v));

        // The adapter and paging listener are set up here, before any search can be posted.
        initResultList();

        // 搜索按钮
        searchButton.setOnClickListener(v -> onSearchButtonClick(v));

        // 显示键盘
        searchEditText.postDelayed(() -> {
            showSoftInput();
        }, 200);

        // 加载搜索历史
        reloadHistory();

        // Trash icon enters edit mode; the operation bar's two buttons delete all records or leave
        // edit mode.
        deleteHistoryButton.setOnClickListener(v -> onEnterEditModeClick(v));
        deleteAllButton.setOnClickListener(v -> onDeleteAllClick(v));
        completeButton.setOnClickListener(v -> onExitEditModeClick(v));

        // Any change in scroll state closes the keyboard so it does not cover the results.
        resultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 滑动时隐藏键盘
                hideSoftInput();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // 初始化键盘监听
        initKeyboardListener();

    }

    /**
     * 创建历史记录标签
     */
    private View createHistoryView(SearchGameVo historyItem) {
        // Sizes are given in dp and multiplied by density; for example, a 32 dp height at density
        // 3 becomes 96 px.
        LinearLayout layout = new LinearLayout(_mActivity);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,(int)(32*density));
        layoutParams.rightMargin = (int)(10*density);
        layoutParams.topMargin = (int)(5*density);
        layoutParams.bottomMargin = (int)(5*density);
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Normal tags get 16 dp side padding, and edit-mode tags get 10 dp to leave room for the
        // delete icon.
        if (historyMode == 1)
            layout.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        else if (historyMode == 2)
            layout.setPadding((int) (10 * density), 0, (int) (10 * density), 0);
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(12 * density);
        gd.setColor(ContextCompat.getColor(_mActivity, R.color.colorF4));
        layout.setBackground(gd);

        TextView historyText = new TextView(_mActivity);
        historyText.setGravity(Gravity.CENTER);
        historyText.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_666666));
        historyText.setTextSize(13);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
        historyText.setLayoutParams(lp1);
        String historyTitle=historyItem.getGameName();
        // Names longer than six characters are cut to six and followed by "...", so an
        // eight-character name shows its first six plus the dots.
        if (null != historyItem && historyItem.getGameName().length() > 6) {
            historyTitle = historyTitle.substring(0, 6) + "...";
        }
        historyText.setText(historyTitle);
        // Tapping the text puts the name into the field and runs a full search.
        historyText.setOnClickListener(v -> onHistoryTextClick(historyItem, v));
        layout.addView(historyText);

        // Only in edit mode is a delete icon appended after the text; tapping it removes just that
        // record.
        if (historyMode == 2) {
            ImageView delete = new ImageView(_mActivity);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            delete.setImageResource(R.mipmap.ic_game_search_history_delete);
            lp2.leftMargin = (int) (6 * density);
            delete.setPadding((int) (0 * density), (int) (0 * density), (int) (0 * density), (int) (0 * density));
            delete.setLayoutParams(lp2);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(v -> onHistoryDeleteClick(historyItem, v));
            layout.addView(delete);
        }

        return layout;
    }

    /**
     * 清除所有搜索历史
     */
    private void clearAllHistory() {
        // Passes 1 to the manager's deleteById, then rebuilds the tags from what is stored.
        SearchGameManager.getInstance().deleteById(1);
        refreshHistory();
    }

    /**
     * 删除单个搜索历史
     */
    private void deleteHistoryItem(SearchGameVo historyItem, int index) {
        // Removes the one record and redraws every tag from the store.
        SearchGameManager.getInstance().deleteRecord(historyItem);
        refreshHistory();
    }

    /**
     * 提交搜索请求
     */
    private void submitSearch() {
        // Shared by new searches, pull-to-refresh and load-more; an empty keyword shows a toast
        // and sends no request.
        String keyword = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showShort(getAppString(R.string.qingshuruyaosousuodeyouximingchengoo));
            return;
        }
        // On the first page the no-more flag is cleared, so load-more works again after an earlier
        // search reached its end.
        if(pageIndex==1){
            resultRecyclerView.setNoMore(false);
        }

        searchGames(keyword,pageIndex,pageSize);
    }

    private void loadHotSearchWords() {
        // No request is made when the view model is null.
        if (null != mViewModel)
            mViewModel.loadHotKeywords(new DataCallback<GameSearchDataVo>() {
                @Override
                public void onResult(GameSearchDataVo data) {
                    hideLoading();
                    if (data != null) {
                        // Only an OK state with data updates the keywords; a non-OK state shows
                        // the server message.
                        if (data.isStateOK()) {
                            if (data.getData() != null) {
                                bestTitle = data.getData().getS_best_title();
                                bestTitleShow = data.getData().getS_best_title_show();
                                // Falls back to a default hint string when the display title is
                                // empty.
                                searchEditText.setHint(TextUtils.isEmpty(bestTitleShow) ? getAppString(R.string.qingshuruyouximingming) : bestTitleShow);
                            }
                        } else
                            ToastUtils.showError(_mActivity, data.getMsg());
                    }
                }
            });
    }

    private void initResultList() {

        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(GameSearchDataVo.SearchJumpInfoVo.class, new SearchItemHolder(_mActivity));
        builder.build().putExtra(R.id.tag_fragment, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        resultRecyclerView.setLayoutManager(layoutManager);

        // The adapter picks a holder by item class: GameInfoVo rows for full results and
        // GameSimpleInfoVo rows for quick results.
        builder = new BaseRecyclerAdapter.Builder();
        builder.register(GameInfoVo.class, new GameSearchComplexItemHolder(_mActivity));
        builder.register(GameSimpleInfoVo.class, new GameSearchSimpleItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
        adapter.putExtra(R.id.tag_fragment, this);
        resultAdapter = adapter;
        resultRecyclerView.setAdapter(adapter);

        // Pull-to-refresh restarts at page 1, and load-more asks for the next page with the same
        // keyword.
        resultRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                submitSearch();
            }

            @Override
            public void onLoadMore() {
                // A negative page index means the end was reached, so further load-more events are
                // ignored.
                if(pageIndex<0)return;
                ++pageIndex;
                submitSearch();
            }
        });


    }

    /**
     * 刷新搜索历史标签
     */
    private void refreshHistory() {
        // The whole tag area is cleared and rebuilt on each call, so the layout mirrors the stored
        // list.
        List<SearchGameVo> historyList = SearchGameManager.getInstance().listByGameType(1);
        historyFlexLayout.removeAllViews();
        if (historyList != null && !historyList.isEmpty()) {
            historyLayout.setVisibility(View.VISIBLE);
            // The trash icon shows only in normal mode; in edit mode the operation bar takes its
            // place.
            deleteHistoryButton.setVisibility(historyMode == 1 ? View.VISIBLE : View.GONE);
            for (SearchGameVo historyItem : historyList) {
                View view = createHistoryView(historyItem);
                historyFlexLayout.addView(view);
            }
        } else {
            // With no records, the trash icon and both operation buttons are hidden.
            deleteHistoryButton.setVisibility(View.GONE);
            deleteAllButton.setVisibility(View.GONE);
            completeButton.setVisibility(View.GONE);
        }
    }

    private void reloadHistory() {
        refreshHistory();
    }

    /**
     * Binds hot-search jump items. t_type 1, 2 and 3 pick the tag text and background, any other
     * value hides the tag, and a tap passes the item to handleJump.
     */
    private class SearchItemHolder extends BaseItemHolder2<GameSearchDataVo.SearchJumpInfoVo, SearchItemHolder.ViewHolder> {

        /**
         * Density is read once in the constructor and used by every ViewHolder for its background
         * sizes.
         */
        private float screenDensity;

        public SearchItemHolder(Context context) {
            super(context);
            screenDensity = ScreenUtils.getDensity(context);
        }

        private void onItemClick(GameSearchDataVo.SearchJumpInfoVo searchJumpInfoVo, View view) {
            handleJump(searchJumpInfoVo);
        }

        @Override
        protected void bindData(@NonNull ViewHolder holder, @NonNull GameSearchDataVo.SearchJumpInfoVo searchJumpInfoVo) {
            holder.tvTitle.setText(searchJumpInfoVo.getTitle());
            holder.tvGameName.setText(searchJumpInfoVo.getTitle2());
            // The tag is made visible on each bind because a recycled row may have been hidden by
            // an earlier item whose type matched none of the cases.
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.tvTag.setTextColor(ContextCompat.getColor(mContext, R.color.white));


            // Type 1 gets a two-colour gradient, while types 2 and 3 get solid colours.
            if (searchJumpInfoVo.getT_type() == 1) {
                holder.tvTag.setText(getString(R.string.re));
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColors(new int[]{ContextCompat.getColor(mContext, R.color.color_ff9900), ContextCompat.getColor(mContext, R.color.color_ff4e00)});
                holder.tvTag.setBackground(drawable);
            } else if (searchJumpInfoVo.getT_type() == 2) {
                holder.tvTag.setText(getString(R.string.xin));
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(ContextCompat.getColor(mContext, R.color.color_3478f6));
                holder.tvTag.setBackground(drawable);
            } else if (searchJumpInfoVo.getT_type() == 3) {
                holder.tvTag.setText(getString(R.string.jian));
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(ContextCompat.getColor(mContext, R.color.color_ff3787));
                holder.tvTag.setBackground(drawable);
            } else {
                holder.tvTag.setVisibility(View.GONE);
            }

            holder.layoutItem.setOnClickListener(v -> onItemClick(searchJumpInfoVo, v));
        }

        @Override
        public SearchItemHolder.ViewHolder createViewHolder(View itemView) {
            return new SearchItemHolder.ViewHolder(itemView);
        }

        @Override
        public int getLayoutResId() {
            return R.layout.item_game_search_hot;
        }

        /**
         * Each row view gets its own rounded, outlined background once, with a 5 dp corner and a 1
         * dp stroke.
         */
        public class ViewHolder extends AbsHolder {
            private LinearLayout layoutItem;
            private TextView tvTitle, tvTag, tvGameName;

            public ViewHolder(View itemView) {
                super(itemView);
                layoutItem = findViewById(R.id.ll_item);
                tvTitle = findViewById(R.id.tv_title);
                tvTag = findViewById(R.id.tv_tag);
                tvGameName = findViewById(R.id.tv_game_name);

                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(5 * screenDensity);
                drawable.setStroke((int)(1*screenDensity),ContextCompat.getColor(mContext,R.color.color_f2f2f2));
                layoutItem.setBackground(drawable);

            }
        }
    }

    /**
     * 返回按钮点击事件
     */
    private void onBackClick(View v) {
        pop();
    }

    /**
     * 清除按钮点击事件
     */
    private void onClearClick(View v) {
        // Clearing the text fires afterTextChanged, which hides the results; the keyboard is then
        // shown again for new input.
        searchEditText.getText().clear();
        KeyboardUtils.showSoftInput(_mActivity, searchEditText);
    }

    /**
     * 搜索按钮点击事件
     */
    private void onSearchButtonClick(View v) {
        // triggerSearch may first put bestTitle into the field, so the history line below saves
        // the keyword actually searched; if it stops on empty input, the saved text is empty and
        // is ignored.
        triggerSearch(true);
        //保存历史
        saveKeywordHistory(searchEditText.getText().toString().trim());
    }

    /**
     * 显示软键盘
     */
    private void showSoftInput() {
        KeyboardUtils.showSoftInput(_mActivity, searchEditText);
    }

    /**
     * 进入编辑模式
     */
    private void onEnterEditModeClick(View v) {
        // Hides the trash icon, shows the operation bar and switches to mode 2, then rebuilds so
        // every tag gets a delete icon.
        deleteHistoryButton.setVisibility(View.GONE);
        operationLayout.setVisibility(View.VISIBLE);
        historyMode = 2;
        refreshHistory();
    }

    /**
     * 删除所有记录
     */
    private void onDeleteAllClick(View v) {
        clearAllHistory();
    }

    /**
     * 退出编辑模式
     */
    private void onExitEditModeClick(View v) {
        // Returns to mode 1 and rebuilds the tags without delete icons.
        deleteHistoryButton.setVisibility(View.VISIBLE);
        operationLayout.setVisibility(View.GONE);
        historyMode = 1;
        refreshHistory();
    }

    /**
     * 删除单个搜索历史点击事件
     */
    private void onHistoryDeleteClick(SearchGameVo historyItem, View v) {
        deleteHistoryItem(historyItem, 0);
    }

    /**
     * 历史记录文本点击事件
     */
    private void onHistoryTextClick(SearchGameVo historyItem, View v) {
        // setText fires the text watcher, which posts a delayed quick search; triggerSearch then
        // removes it and posts a full search at once.
        searchEditText.setText(historyItem.getGameName());
        // Moves the cursor to the end of the inserted name.
        searchEditText.setSelection(searchEditText.getText().toString().trim().length());
        triggerSearch(false);
    }

    /**
     * Body of searchRunnable, so every debounced or triggered search starts again at page 1.
     */
    private void searchFromFirstPage() {
        pageIndex = 1;
        submitSearch();
    }

    /**
     * 点击搜索输入框事件
     */
    private void onSearchInputClick(View v) {
        KeyboardUtils.showSoftInput(_mActivity, searchEditText);
    }

    /**
     * 搜索结果加载完毕
     */
    private void onSearchResultLoaded() {
        // A first-page result ends the refresh and scrolls to the top; any later page only ends
        // load-more.
        if(pageIndex==1){
            resultRecyclerView.refreshComplete();
            resultRecyclerView.scrollToPosition(0);
        }else{
            resultRecyclerView.loadMoreComplete();
        }
        // In quick mode the keyboard stays up so typing can go on; it closes only after a full
        // search.
        if(searchMode==1)return;
        KeyboardUtils.hideSoftInput(_mActivity, searchEditText);
    }

    /**
     * 更新结果可见性
     */
    private void updateResultVisibility(boolean hasResults) {
        // The empty hint appears only for a full search; in quick mode, no results just hides the
        // container.
        setResultContainerVisible(hasResults);
        if (searchMode == 2) {
            emptyLayout.setVisibility(hasResults ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 触发搜索操作
     */
    private void triggerSearch(boolean searchFlag) {
        // With searchFlag set and an empty field, bestTitle is used; if that is empty too, a toast
        // is shown and no search runs.
        if (searchFlag && TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
            if (TextUtils.isEmpty(bestTitle)) {
                ToastUtils.showShort(getString(R.string.qingshuruyaosousuodeyouximingchengo));
                return;
            }
            // This setText also fires the watcher's delayed quick search, which the
            // removeCallbacks below cancels.
            searchEditText.setText(bestTitle);
            searchEditText.setSelection(bestTitle.length());
        }
        searchHandler.removeCallbacks(searchRunnable);
        // Mode 2 is set before posting, and post runs the search on the next message loop with no
        // debounce delay.
        searchMode = 2;
        searchHandler.post(searchRunnable);
    }

    /**
     * 聚焦搜索输入框
     */
    private void focusSearchInput() {
        // Called when the keyboard appears, making the field focusable again and showing the
        // cursor.
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.setCursorVisible(true);
        searchEditText.requestFocus();
    }

    /**
     * 初始化键盘监听器
     */
    private void initKeyboardListener() {
        // Keyboard hide makes the field unfocusable and keyboard show restores it, so the field
        // holds focus only while typing.
        keyboardHelper = new KeyboardHelper(_mActivity);
        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardHide(int height) {
                disableSearchInput();
            }
            @Override
            public void onKeyboardShow(int height) {
                focusSearchInput();
            }
        });
        // While the field is unfocusable, a tap reaches this click listener, which opens the
        // keyboard and through it restores focus.
        searchEditText.setOnClickListener(v -> onSearchInputClick(v));
    }

    /**
     * 禁用搜索输入
     */
    private void disableSearchInput() {
        // With focus off, the field keeps its text but shows no cursor until the keyboard comes
        // back.
        searchEditText.setFocusable(false);
        searchEditText.setFocusableInTouchMode(false);
        searchEditText.setCursorVisible(false);
    }

    /**
     * 设置结果容器可见性
     */
    private void setResultContainerVisible(boolean visible) {
        if (visible)
            resultContainer.setVisibility(View.VISIBLE);
        else
            resultContainer.setVisibility(View.GONE);
    }

    /**
     * 游戏搜索
     *
     * @param search_key 游戏关键字
     * @param page       分页
     * @param pagecount  每页数量
     */
    public void searchGames(String search_key,int page,int pagecount) {
        // Parameters go in a TreeMap, so they are ordered by key: kw, list_type, more, page,
        // pagecount.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("kw", search_key);
        map.put("page", String.valueOf(page));
        map.put("pagecount", String.valueOf(pagecount));
        map.put("list_type", "search");
        map.put("more", "1");
        if (null != mViewModel)
            mViewModel.searchGameList(map, new DataCallback<GameListVo>() {
                @Override
                public void onResult(GameListVo revVo) {
                    // Called before the response is checked, so the refresh or load-more spinner
                    // stops even on a failed or null response.
                    onSearchResultLoaded();
                    if (revVo != null && revVo.isStateOK()) {

                        resultRecyclerView.setVisibility(View.VISIBLE);
                        if (null != revVo.getData() && !revVo.getData().isEmpty()) {
                            // The first page of a new result set replaces the old rows and shows
                            // the container.
                            if (page == 1) {
                                resultAdapter.clear();
                                updateResultVisibility(true);
                            }

                            if(searchMode==2){
                                resultAdapter.addAll(revVo.getData());
                            }else if(searchMode==1){

                                // Quick mode converts each GameInfoVo to its simple form and tags
                                // it with the keyword before adding it.
                                List tmpList = new ArrayList<>();
                                for (GameInfoVo gameInfoVo : revVo.getData()) {
                                    GameSimpleInfoVo gameSimpleInfoVo = gameInfoVo.getGameSimpleVo();
                                    gameSimpleInfoVo.setSearchValue(search_key);
                                    tmpList.add(gameSimpleInfoVo);
                                }
                                resultAdapter.addAll(tmpList);
                            }

                            resultAdapter.notifyDataSetChanged();
                            // A short page ends paging; for example, 10 items against 24 sets
                            // no-more, while exactly 24 keeps load-more on until an empty page
                            // arrives.
                            resultRecyclerView.setNoMore(revVo.getData().size()<pagecount);
                        } else {
                            // An empty first page hides the list, shows a toast and, in full mode,
                            // the empty hint.
                            if (page == 1) {
                                resultRecyclerView.setVisibility(View.GONE);
                                ToastUtils.showInfo(_mActivity, getAppString(R.string.meiyousousuodaoninxiangyaodeyouxi));
                                updateResultVisibility(false);
                            } else {
                                // An empty later page marks the end, which the load-more guard
                                // then respects.
                                pageIndex=-1;
                                resultRecyclerView.setNoMore(true);
                            }
                        }
                    }
                }
            });
    }

    /**
     * 选中游戏后保存到搜索历史
     */
    public void onGameSelected(GameInfoVo gameInfoVo) {
        // Public entry for saving a chosen game to history; a null game is ignored.
        if (null != gameInfoVo) {
            saveGameHistory(gameInfoVo);
        }
    }

}
