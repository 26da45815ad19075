/*
 * Shows one trial game: a collapsing header with the game, trial info, reward summary and a step
 * timeline; a bottom download bar; and a tab pager of reward, competition and ranking fragments.
 * initView reads the tid argument, builds the title and bottom bars, and loads with
 * requestInfo(false). renderDetail then builds the tab fragments from scratch. Pull-to-refresh,
 * retry and a successful trial join call requestInfo(true) instead, which pushes new data into the
 * fragments already at positions 0 and 1. The last loaded userStatus and the DownloadHelper are
 * shared between rendering and the download handlers, so a download tap first joins the trial when
 * the user has not joined yet.
 */
package com.sy277.app.core.view.tryplay;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.adapter.abs.AbsAdapter;
import com.sy277.app.base.collapsing.BaseCollapsingViewPagerFragment;
import com.sy277.app.core.d.DownloadHelper;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.tryplay.TryGameInfoVo;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.tryplay.chlid.ImpactListFragment;
import com.sy277.app.core.view.tryplay.chlid.RankingListFragment;
import com.sy277.app.core.view.tryplay.chlid.RewardListFragment;
import com.sy277.app.core.vm.tryplay.TryGameViewModel;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class TryGameDetailFragment extends BaseCollapsingViewPagerFragment<TryGameViewModel> {
    private TextView gameNameView;
    private TextView infoView;
    private TextView integralView;
    private TextView totalIntegralView;

    private RecyclerView recyclerView;
    private TimelineAdapter timelineAdapter;

    private FrameLayout downloadLayout;
    private ProgressBar downloadProgress;
    private TextView downloadText;

    private ImageView gameIconView;
    private TextView awardView;
    private LinearLayout itemLayout;
    /**
     * Read from the "tid" argument. It stays 0 when no arguments were set, and that id is then
     * requested.
     */
    private int tryGameId;
    /** The user's trial status from the last load: 0 not joined, 1 joined. */
    private int userStatus = -1;

    /**
     * Rebuilt together with fragments on a full render. It starts as an empty array, so getTitles
     * never returns null.
     */
    private String[] tabTitles = new String[0];

    /**
     * Filled in the order reward, competition, ranking, each only when its list in the response is
     * non-null. onAwardClick and the update path read positions 0 and 1 from it by cast.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Stays null until a response includes gameinfo. Until then the download handlers and
     * onHiddenChanged do nothing.
     */
    private DownloadHelper downloadHelper;

    @Override
    public Object getStateEventKey() {
        return null;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            tryGameId = getArguments().getInt("tid");
        }
        super.initView(savedInstanceState);
        //不使用公共的toolbar
        setToolbarVisibility(View.GONE);
        // Pull-to-refresh goes through loadDetail, i.e. requestInfo(true), so it updates the
        // existing tabs instead of rebuilding them.
        setRefreshListener(() -> reloadData());
        addTitleBar();
        addBottomBar();
        // The first load uses requestInfo(false), the path that creates the tab fragments and
        // titles.
        loadInfoOnCreate();
        // The title stays empty until renderDetail sets the trial's title.
        setTitleText("");
    }

    private void addBottomBar() {
        if (this.bottomContainer != null) {
            this.bottomContainer.setVisibility(View.VISIBLE);
            // Inflated without a parent; the view is attached to bottomContainer further down.
            View bottomView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_try_game_detail_bottom, null);
            downloadLayout = bottomView.findViewById(R.id.fl_download);
            downloadProgress = bottomView.findViewById(R.id.download_progress);
            ImageView downloadImageView = bottomView.findViewById(R.id.iv_download);
            downloadText = bottomView.findViewById(R.id.tv_download);
            awardView = bottomView.findViewById(R.id.tv_try_game_award);
            awardView.setVisibility(View.GONE);
            this.bottomContainer.addView(bottomView);
            // The award button claims every reward through the fragment at position 0.
            awardView.setOnClickListener(view -> onAwardClick(view));
        }
    }

    private void addTitleBar() {
        if (topContainer != null) {
            topContainer.setVisibility(View.VISIBLE);
            View collapsingTitleView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_common_collapsing_title, null);
            View lineView = collapsingTitleView.findViewById(R.id.title_bottom_line);
            FrameLayout titleRightLayout = collapsingTitleView.findViewById(R.id.fl_title_right);
            TextView titleView = collapsingTitleView.findViewById(R.id.tv_title);
            View ruleView = createRuleButton();
            // The null check lets an override of the protected createRuleButton return no button.
            if (ruleView != null) titleRightLayout.addView(ruleView);
            lineView.setVisibility(View.VISIBLE);
            topContainer.addView(collapsingTitleView);
            //标题放在返回按钮右侧
            RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            titleLayoutParams.leftMargin = 0;
            titleLayoutParams.rightMargin = 0;
            // CENTER_IN_PARENT is removed so it no longer centres the title horizontally, letting
            // RIGHT_OF place it next to the back button.
            titleLayoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.iv_back);
            titleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            titleView.setLayoutParams(titleLayoutParams);
        }
    }

    private void onGameClick(int gameId, int gameType, View v) {
        goGameDetail(gameId, gameType);
    }

    @NonNull
    @Override
    protected View createCollapsingView() {
        View collapsingView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_collapsing_try_game_detail, null);
        itemLayout = collapsingView.findViewById(R.id.ll_item);
        gameIconView = collapsingView.findViewById(R.id.iv_try_game_icon);
        gameNameView = collapsingView.findViewById(R.id.tv_try_game_name);
        infoView = collapsingView.findViewById(R.id.tv_try_game_info);
        integralView = collapsingView.findViewById(R.id.tv_try_game_integral);
        totalIntegralView = collapsingView.findViewById(R.id.tv_try_game_total_integral);
        recyclerView = collapsingView.findViewById(R.id.recycler_view);
        //设置RecycleView
        initRecycler();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to the
        // content.
        collapsingView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        return collapsingView;
    }

    /**
     * 设置RecycleView样式
     */
    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The timeline starts empty and is filled on each render that contains trial_info.
        List<CharSequence> dataList = new ArrayList<>();
        timelineAdapter = new TimelineAdapter(_mActivity, dataList);
        recyclerView.setAdapter(timelineAdapter);
    }

    /**
     * Draws the trial steps as a vertical timeline. Each row has a connector line above and below
     * its dot, and the lines are hidden at the two ends.
     */
    private class TimelineAdapter extends AbsAdapter<CharSequence> {

        public TimelineAdapter(Context context,
                               List<CharSequence> contents) {
            super(context, contents);
        }

        @Override
        public AbsViewHolder createViewHolder(View viewType) {
            return new TimelineViewHolder(viewType);
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder holder,
                             CharSequence model, int position) {
            TimelineViewHolder timelineHolder = (TimelineViewHolder) holder;

            // With three items, row 0 hides its top line, row 2 hides its bottom line and row 1
            // shows both. A single item takes the position 0 branch, so its bottom line stays
            // visible.
            if (position == 0) {
                timelineHolder.topLine.setVisibility(View.INVISIBLE);
                timelineHolder.bottomLine.setVisibility(View.VISIBLE);
            } else if (position == items.size() - 1) {
                timelineHolder.topLine.setVisibility(View.VISIBLE);
                timelineHolder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                timelineHolder.topLine.setVisibility(View.VISIBLE);
                timelineHolder.bottomLine.setVisibility(View.VISIBLE);
            }
            timelineHolder.dotText.setText(model);

        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            TimelineViewHolder timelineHolder = (TimelineViewHolder) holder;
            // Applied on every attach, so recycled holders get the software layer as well.
            timelineHolder.topLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            timelineHolder.bottomLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_timeline;
        }

        private class TimelineViewHolder extends AbsViewHolder {
            private View topLine;
            private View bottomLine;
            private TextView dotText;

            public TimelineViewHolder(View itemView) {
                super(itemView);
                findView(R.id.view_dot);
                topLine = findView(R.id.line_normal_top);
                bottomLine = findView(R.id.line_normal_bottom);
                dotText = (TextView) findView(R.id.tv_text);
            }
        }
    }


    private void initLoad() {
        requestInfo(false);
    }

    /**
     * showRule is passed to renderDetail as its initOnCreate flag. False builds new tab fragments,
     * and true updates the existing ones.
     */
    private void requestInfo(boolean showRule) {
        if (mViewModel != null) {
            mViewModel.getTryGameDetail(tryGameId, new DataCallback<TryGameInfoVo>() {
                @Override
                public void onSuccess(TryGameInfoVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            renderDetail(showRule, data.getData());
                        } else {
                            ToastUtils.show(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void onAfter() {
                    // Ends the loading state and the refresh spinner, whatever the response held.
                    super.onAfter();
                    showSuccess();
                    setRefreshing(false);
                }
            });
        }
    }

    protected View createRuleButton() {
        TextView ruleButton = new TextView(_mActivity);
        ruleButton.setText(getStr(R.string.shiwanguize));
        // Sizes are dp values scaled by density. At density 2, the padding is 16 px, the height 48
        // px and the corner radius 48 px; because that radius is at least half the height, the
        // ends are fully rounded.
        ruleButton.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
        ruleButton.setTextSize(12f);
        ruleButton.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_868686));
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setCornerRadius(24 * density);
        bgDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.white));
        bgDrawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_cccccc));
        ruleButton.setGravity(Gravity.CENTER);
        ruleButton.setBackground(bgDrawable);

        FrameLayout.LayoutParams layoutParams;
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (24 * density));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(0, 0, (int) (6 * density), 0);
        ruleButton.setLayoutParams(layoutParams);
        ruleButton.setOnClickListener(view -> onRuleClick(view));

        return ruleButton;
    }

    private void loadInfoOnCreate() {
        initLoad();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retry takes the update path, like pull-to-refresh.
        loadDetail();
    }

    /**
     * Called by refresh, retry and a successful trial join; all of them update the existing tabs.
     */
    public void loadDetail() {
        requestInfo(true);
    }

    private void reloadData() {
        loadDetail();
    }

    private void onRuleClick(View view) {
        openRulePage();
    }

    private void onAwardClick(View view) {
        try {
            // If fragments is empty or position 0 is not a RewardListFragment, the cast or get
            // throws. The exception is printed and nothing is claimed.
            RewardListFragment rewardListFragment = (RewardListFragment) fragments.get(0);
            rewardListFragment.claimAllReward();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Taps on the download frame and on the progress bar are handled the same way.
     */
    private void onDownloadClick(View v) {
        refreshDownloadStatus();
    }

    private void onProgressClick(View v) {
        refreshDownloadStatus();
    }

    private void refreshDownloadStatus() {
        // Needs a logged-in user and a helper, which exists only after a render with gameinfo.
        if (checkLogin() && downloadHelper != null) {
            // Downloading is the first step of the trial, so it joins the trial too.
            if (userStatus == 0) joinTrial();
            downloadHelper.handleDownload();
        }
    }

    private void joinTrial() {
        if (mViewModel == null) return;
        mViewModel.updateTryGameStatus(tryGameId, 1, new DataCallback<BaseVo>() {
            @Override
            public void onSuccess(BaseVo data) {
                // Reloading after a successful join refreshes userStatus and the timeline from the
                // server.
                if (data != null && data.isStateOK()) loadDetail();
            }
        });
    }


    private void renderDetail(boolean initOnCreate, TryGameInfoVo.DataBean bean) {
        // A null payload shows the no-data state and leaves every view and tab as it was.
        if (bean == null) {
            showNoData();
            return;
        }

        GameInfoVo gameInfoVo;
        if (bean.getGameinfo() != null) {
            gameInfoVo = bean.getGameinfo();
            // The helper is created once with the bottom bar's progress and text views. Later
            // loads only give it the new game info.
            if (downloadHelper == null) {
                downloadHelper = new DownloadHelper(_mActivity, downloadProgress, downloadText, gameInfoVo);
            } else {
                downloadHelper.setGameInfo(gameInfoVo);
            }

            String gameIcon = bean.getGameinfo().getGameicon();
            String gameName = bean.getGameinfo().getGamename();
            int gameid = bean.getGameinfo().getGameid();
            int gameType = bean.getGameinfo().getGame_type();
            ImageLoader.loadImage(_mActivity, gameIcon, gameIconView);
            gameNameView.setText(gameName);
            // Listeners are set again on each render; the game row uses the id and type captured
            // from this response.
            downloadLayout.setOnClickListener(view -> onDownloadClick(view));
            downloadProgress.setOnClickListener(view -> onProgressClick(view));
            itemLayout.setOnClickListener(view -> onGameClick(gameid, gameType, view));

            downloadHelper.refreshStatus();
        }

        // Stays 0 when trial_info is null. The competition tab then gets no title and its
        // description gets no target value.
        int competition_type = 0;
        if (bean.getTrial_info() != null) {
            TryGameInfoVo.TrialInfoVo trialInfo = bean.getTrial_info();
            setTitleText(trialInfo.getTitle());
            competition_type = trialInfo.getCompetition_type();
            // userStatus changes only when the response includes trial_info.
            userStatus = trialInfo.getUser_status();
            String timeStr = getStr(R.string.shiwanshijianmao) + trialInfo.getBegintime() + "--" + trialInfo.getEndtime();
            String serverStr = getStr(R.string.shiwanqufumao) + trialInfo.getServer_desc();
            infoView.setText(timeStr + "\n" + serverStr);

            StringBuilder integral = new StringBuilder();
            String start = getStr(R.string.zuigaojiang);
            String totalPointStr = String.valueOf(trialInfo.getTotal());
            String center = getStr(R.string.jifenmeiren);
            String yuanjuStr = getStr(R.string.doujiazhi);
            // The total is divided by 100 and a trailing ".0" is cut. For example, 500 gives "5.0"
            // and becomes "5", while 1250 gives "12.5" and is kept.
            String yuanjuValue = String.valueOf(trialInfo.getTotal() / 100f);
            if (yuanjuValue.endsWith(".0")) {
                yuanjuValue = yuanjuValue.substring(0, yuanjuValue.length() - 2);
            } else if (yuanjuValue.endsWith(".00")) {
                yuanjuValue = yuanjuValue.substring(0, yuanjuValue.length() - 3);
            }
            String end = getStr(R.string.yuanju);
            integral.append(start).append(totalPointStr).append(center).append(yuanjuStr).append(yuanjuValue).append(end);

            SpannableString spannableString = new SpannableString(integral);
            // The coloured range starts at index 2 and ends 8 characters past the point count's
            // length, so a total of 1000 colours characters 2 to 11. The offsets are fixed
            // numbers, not computed from the surrounding resource strings.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.color_main)),
                    2, totalPointStr.length() + 3 + 5, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            integralView.setText(spannableString);


            String totalIntegralStr = getStr(R.string.yileijifasong) + CommonUtil.formatNumber(trialInfo.getGot_total()) + getStr(R.string.jifenjiangli);
            totalIntegralView.setText(totalIntegralStr);

            if (timelineAdapter != null) {
                List<CharSequence> timelineList = new ArrayList<>();
                timelineList.add(getStr(R.string.diyibuxiazaibingchuangjianyouxijuese));
                timelineList.add(getStr(R.string.dierbudarenrenwu));
                // A user_status other than 0 or 1 adds no status line, leaving only the two step
                // lines. For status 1, characters 5 to 7 of the status text get the color_ff4949
                // colour.
                if (trialInfo.getUser_status() == 0) {
                    timelineList.add(new SpannableString(getStr(R.string.wodezhuangtaiweicanyu)));
                } else if (trialInfo.getUser_status() == 1) {
                    String str = getStr(R.string.wodezhuangtaicanyuzhong);
                    int start1 = 5;
                    int end1 = 8;
                    SpannableString spannableString1 = new SpannableString(str);
                    spannableString1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.color_ff4949)),
                            start1, end1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                    timelineList.add(spannableString1);
                }
                // The whole timeline is replaced on each render rather than appended to.
                timelineAdapter.clear();
                timelineAdapter.addItems(timelineList);
                timelineAdapter.notifyDataSetChanged();
            }
        }

        // False on the first load rebuilds the tabs. True (refresh, retry or join) updates the
        // fragments already present.
        if (!initOnCreate) {
            fragments.clear();
            List<String> titles = new ArrayList<>();

            if (bean.getTask_list() != null) {
                RewardListFragment rewardListFragment = RewardListFragment.newInstance(bean.getTask_list());
                fragments.add(rewardListFragment);
                titles.add(getStr(R.string.renwujiangli));
            }

            if (bean.getCompetition_list() != null) {
                ArrayList<TryGameInfoVo.CompetitionInfoVo> competitionInfoVos = new ArrayList<>();
                competitionInfoVos.addAll(bean.getCompetition_list());
                StringBuilder des = new StringBuilder();
                int num = bean.getCompetition_list().size();
                int maxLevel = 0;
                int maxRole = 0;
                if (bean.getTask_list() != null) {
                    // The last entry's task_val is used as the target. For levels with task_val
                    // 10, 20 and 30, maxLevel is 30.
                    List<TryGameInfoVo.TaskListVo.DataBean> levelList = bean.getTask_list().getLevel();
                    if (levelList != null && !levelList.isEmpty()) {
                        maxLevel = levelList.get(levelList.size() - 1).getTask_val();
                    }
                    List<TryGameInfoVo.TaskListVo.DataBean> roleList = bean.getTask_list().getAttach();
                    if (roleList != null && !roleList.isEmpty()) {
                        maxRole = roleList.get(roleList.size() - 1).getTask_val();
                    }
                }
                // The description is the count of competitions, then the level target for type 1
                // or the power target for type 2, then the closing text.
                des.append(getStr(R.string.huodongqijianqian)).append(String.valueOf(num)).append(getStr(R.string.mingdadao));
                // For any other competition_type, neither a tab title nor a target is appended,
                // but the competition fragment is still added.
                if (competition_type == 1) {
                    String impactStr = getStr(R.string.dengjichongjisai);
                    titles.add(impactStr);
                    des.append(String.valueOf(maxLevel)).append(getStr(R.string.ji));
                } else if (competition_type == 2) {
                    String impactStr = getStr(R.string.zhanlichongjisai);
                    titles.add(impactStr);
                    des.append(String.valueOf(maxRole)).append(getStr(R.string.zhanli));
                }
                des.append(getStr(R.string.shiwan1));
                ImpactListFragment impactListFragment = ImpactListFragment.newInstance(des.toString(), competitionInfoVos);
                fragments.add(impactListFragment);
            }

            if (bean.getRanking_list() != null) {
                RankingListFragment rankingListFragment = RankingListFragment.newInstance(bean.getRanking_list());
                fragments.add(rankingListFragment);
                titles.add(getStr(R.string.paihangbang));
            }
            // The titles are copied into an array because getTitles returns String[].
            tabTitles = new String[titles.size()];
            for (int i = 0; i < titles.size(); i++) {
                tabTitles[i] = titles.get(i);
            }
            // Called only after both fragments and tabTitles are filled for this response.
            setupViewPager();
        } else {
            try {
                // This path assumes the reward fragment is at position 0 and the competition
                // fragment at position 1. Otherwise the cast or get throws, the exception is
                // printed, and the competition tab is not updated. The ranking tab is never
                // updated on this path.
                RewardListFragment rewardFragment = (RewardListFragment) fragments.get(0);
                rewardFragment.setTaskList(bean.getTask_list());

                ArrayList<TryGameInfoVo.CompetitionInfoVo> competitionInfos = new ArrayList<>();

                // A null competition list is passed on as an empty list.
                if (bean.getCompetition_list() != null) {
                    competitionInfos.addAll(bean.getCompetition_list());
                }
                ImpactListFragment impactFragment = (ImpactListFragment) fragments.get(1);
                impactFragment.setCompetitions(competitionInfos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    protected String[] getTitles() {
        return tabTitles;
    }

    @NonNull
    @Override
    protected View createToolbarView() {
        return null;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the page is shown again, the bottom bar's download state is read again through the
        // helper.
        if (!hidden) {
            if (downloadHelper != null) downloadHelper.refreshStatus();
        }
    }

    public static TryGameDetailFragment newInstance(int tid) {
        TryGameDetailFragment detailFragment = new TryGameDetailFragment();
        Bundle bundle = new Bundle();
        // Stored under "tid", the key that initView reads into tryGameId.
        bundle.putInt("tid", tid);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }
}
