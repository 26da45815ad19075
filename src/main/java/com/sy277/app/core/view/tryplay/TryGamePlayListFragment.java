/*
 * Shows a paged list of try-play games beneath a fixed strip of scrolling reward messages, with a
 * header button that opens the user's own try-play list. initView builds the strip, loads page one
 * and then requests the reward lines. The shared page field drives loadTryGames: refresh and retry
 * reset it to 1, and load-more advances it. Each loaded item gets an absolute end time for its
 * countdown, and tapping an item opens that game's detail by its tid. The banner's scrolling
 * starts and stops with the fragment's visibility and lifecycle.
 */
package com.sy277.app.core.view.tryplay;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;
import com.sy277.app.core.data.model.tryplay.TryGameListVo;
import com.sy277.app.core.data.model.tryplay.TryGameRewardListVo;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.tryplay.holder.TryAllGameItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.tryplay.TryGameViewModel;
import com.sy277.app.widget.textbanner.TextBannerView;

import java.util.ArrayList;
import java.util.List;

public class TryGamePlayListFragment extends BaseListFragment<TryGameViewModel> {
    /**
     * Only addBannerView creates this, and only when fixedTopLayout exists; otherwise it stays
     * null, which is why the lifecycle callbacks check it before animating.
     */
    TextBannerView bannerView;
    /**
     * The 1-based page index sent with each list request; resetAndLoad sets it to 1 and onLoadMore
     * raises it.
     */
    private int page = 1;
    /**
     * The number of items requested per page, also reported to the base list through getPageSize.
     */
    private int pageSize = 12;

    /**
     * Builds a horizontal row with 18dp left padding, holding the icon followed by a 38dp-high
     * text banner, and adds it to fixedTopLayout. It must run before loadRewardBanner, because
     * that callback writes into bannerView.
     */
    private void addBannerView() {
        if (fixedTopLayout != null) {
            LinearLayout rootView = new LinearLayout(_mActivity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rootView.setLayoutParams(layoutParams);
            rootView.setPadding((int) (density * 18), 0, 0, 0);
            rootView.setOrientation(LinearLayout.HORIZONTAL);
            rootView.setGravity(Gravity.CENTER_VERTICAL);
            rootView.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.color_fff3e6));

            ImageView ivGoldIcon = new ImageView(_mActivity);
            ivGoldIcon.setImageResource(R.mipmap.ic_shuffling_try_game);
            bannerView = new TextBannerView(_mActivity);
            bannerView.setTextSize(12);
            bannerView.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_333333));
            bannerView.setHasSetDirection(true);
            FrameLayout.LayoutParams bannerLayoutParams
                    = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (density * 38));
            bannerView.setLayoutParams(bannerLayoutParams);
            bannerView.setPadding((int) (density * 5), 0, 0, 0);
            rootView.addView(ivGoldIcon);
            rootView.addView(bannerView);
            fixedTopLayout.addView(rootView);
        }
    }

    private void loadTryGames() {
        if (mViewModel != null) {
            mViewModel.requestTryGameList(page, pageSize, new DataCallback<TryGameListVo>() {
                @Override
                public void onSuccess(TryGameListVo data) {
                    if (data == null) return;
                    // A non-OK state only toasts the server message and leaves the current rows
                    // unchanged.
                    if (data.isStateOK()) {
                        if (data.getData() != null) {
                            // Page 1 replaces the list; later pages append after the rows already
                            // shown.
                            if (page == 1) clearData();
                            // count_down is given in seconds from now
                            long endTime = System.currentTimeMillis();
                            for (TryGameItemVo.DataBean vo : data.getData()) {
                                // One timestamp serves the whole page, so all items share the same
                                // base; an item with count_down 90 gets endTime = now + 90000 ms.
                                // The long literal keeps the multiplication in long arithmetic.
                                vo.setEndTime(endTime + (vo.getCount_down() * 1000L));
                            }
                            appendList(data.getData());
                        } else {
                            // A missing list on the first page shows the empty placeholder; on any
                            // page it marks the end, so load-more stops.
                            if (page == 1) {
                                clearData();
                                addItem(new EmptyDataVo(R.mipmap.img_empty_data_1));
                            }
                            setNoMore(true);
                            notifyAdapterChanged();
                        }

                    } else {
                        ToastUtils.show(_mActivity, data.getMsg());
                    }
                }

                @Override
                public void onAfter() {
                    // This runs in onAfter rather than onSuccess, so the success state and list
                    // refresh are not skipped when onSuccess returns early on null data or a bad
                    // state.
                    super.onAfter();
                    showSuccess();
                    refreshList();
                }
            });
        }
    }

    private void loadRewardBanner() {
        if (mViewModel != null) {
            mViewModel.requestAllTryGames(new DataCallback<TryGameRewardListVo>() {
                @Override
                public void onSuccess(TryGameRewardListVo data) {
                    if (data == null) return;
                    if (data.isStateOK()) {
                        // Only a non-empty reward list shows the strip, and an empty or missing
                        // list hides fixedTopLayout entirely. A non-OK state leaves the strip as
                        // it was.
                        if (data.getData() != null && !data.getData().isEmpty()) {
                            if (fixedTopLayout != null)
                                fixedTopLayout.setVisibility(View.VISIBLE);
                            List<CharSequence> dataList = new ArrayList<>();
                            for (int i = 0; i < data.getData().size(); i++) {
                                TryGameRewardListVo.DataBean vo = data.getData().get(i);
                                String username = vo.getUsername();
                                int integral = vo.getReward_integral();
                                // Each entry becomes one banner line: the string resource is
                                // filled with the username and the reward integral as text, then
                                // parsed as HTML so any markup in the resource is styled.
                                dataList.add(Html.fromHtml(_mActivity.getResources().getString(R.string.string_try_game_shuffling, username, String.valueOf(integral))));
                            }
                            bannerView.setVisibility(View.VISIBLE);
                            bannerView.setDatas(dataList);
                        } else {
                            if (fixedTopLayout != null)
                                fixedTopLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

    }

    /**
     * initView, onRefresh and onRetry all call this, so each restarts from the first page, which
     * also makes loadTryGames clear the old items.
     */
    private void resetAndLoad() {
        page = 1;
        loadTryGames();
    }

    private void openMyTryGames(View view) {
        // Opens the user's list only when checkLogin returns true; otherwise nothing is started
        // here.
        if (checkLogin())
            start(new MyTryGameListFragment());
    }

    private void onGameClicked(View view, int position, Object data) {
        // The instanceof test skips the empty placeholder row, so only game rows open a detail
        // page.
        if (data != null && data instanceof TryGameItemVo.DataBean) {
            start(TryGameDetailFragment.newInstance(((TryGameItemVo.DataBean) data).getTid()));
        }
    }

    public static TryGamePlayListFragment newInstance() {
        Bundle args = new Bundle();
        TryGamePlayListFragment fragment = new TryGamePlayListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean hasStatusBar() {
        return true;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page is advanced before the request, so the callback sees a page above 1 and appends
        // instead of clearing.
        page++;
        loadTryGames();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText(getAppString(R.string.shiwanzhuanqian));
        addBannerView();
        // The order matters: addBannerView must run before loadRewardBanner so the banner view
        // exists when that callback fills it.
        resetAndLoad();
        loadRewardBanner();
        setItemListener((view, position, data) -> onGameClicked(view, position, data));
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(TryGameItemVo.DataBean.class, new TryAllGameItemHolder(_mActivity));
        BaseRecyclerAdapter adapter = builder.build();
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
        resetAndLoad();
    }

    @Override
    public int getPageSize() {
        return this.pageSize;
    }

    @Override
    protected View createHeaderView() {
        // Builds a pill-shaped text button, 24dp tall with a 24dp corner radius so the ends are
        // fully rounded, with a white fill, a 1dp grey border and a 6dp right margin.
        TextView btnMyGames = new TextView(_mActivity);
        btnMyGames.setText(getAppString(R.string.wodeshiwan));
        btnMyGames.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
        btnMyGames.setTextSize(12);
        btnMyGames.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_868686));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(24 * density);
        drawable.setColor(ContextCompat.getColor(_mActivity, R.color.white));
        drawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_cccccc));
        btnMyGames.setGravity(Gravity.CENTER);
        btnMyGames.setBackground(drawable);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) (24 * density));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(0, 0, (int) (6 * density), 0);
        btnMyGames.setLayoutParams(layoutParams);
        btnMyGames.setOnClickListener(view -> openMyTryGames(view));
        return btnMyGames;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding pauses the banner animation and showing resumes it, matching what onResume and
        // onStop do.
        if (hidden) {
            if (bannerView != null) {
                bannerView.stopViewAnimator();
            }
        } else {
            if (bannerView != null) {
                bannerView.startViewAnimator();
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        resetAndLoad();
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.startViewAnimator();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (bannerView != null) {
            bannerView.stopViewAnimator();
        }
    }

}
