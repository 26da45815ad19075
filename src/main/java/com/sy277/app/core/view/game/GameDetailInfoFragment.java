/*
 * Shows one game's detail page and keeps its download button in step with the download system. The
 * factory methods store the game id, type and SDK values in the arguments, and initView reads them
 * back before the header views and the four ViewPager pages (details, activities, gift cards,
 * comments) are built. onStartLoad and swipe-to-refresh call refreshAll, which fetches the game
 * detail and page 1 of comments through the view model. The result callbacks store gameInfo and
 * fill the adapters, and most click handlers do nothing until gameInfo is set. Download state is
 * read on background threads through DownloadHelper and posted back to the UI thread, and
 * commentPage drives comment paging, with -1 meaning no more pages.
 */
package com.sy277.app.core.view.game;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.orhanobut.logger.Logger;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.widget.MsgView;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.srdz.zdy8.R;
import com.sy277.app.adapter.SimplePagerAdapter;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.config.AppConstants;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.community.comment.CommentInfoVo;
import com.sy277.app.core.data.model.community.comment.CommentListVo;
import com.sy277.app.core.data.model.game.GameDataVo;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.game.GetCardInfoVo;
import com.sy277.app.core.data.model.game.detail.GameActivityVo;
import com.sy277.app.core.data.model.game.detail.GameCardListVo;
import com.sy277.app.core.data.model.game.detail.GameDesVo;
import com.sy277.app.core.data.model.game.detail.GameLikeListVo;
import com.sy277.app.core.data.model.game.detail.GameRebateVo;
import com.sy277.app.core.data.model.game.detail.GameServerListVo;
import com.sy277.app.core.data.model.game.detail.GameWelfareVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.nodata.NoMoreDataVo;
import com.sy277.app.core.data.model.share.InviteDataVo;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.event.ResultEvent;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.PayCardInfoFragment;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.community.comment.WriteCommentsFragment;
import com.sy277.app.core.view.community.comment.holder.CommentItemHolder;
import com.sy277.app.core.view.community.qa.GameQaCollListFragment;
import com.sy277.app.core.view.game.card.GiftCardDialogHelper;
import com.sy277.app.core.view.game.holder.GameActivityItemHolder;
import com.sy277.app.core.view.game.holder.GameCardItemHolder;
import com.sy277.app.core.view.game.holder.GameDesItemHolder;
import com.sy277.app.core.view.game.holder.GameLikeItemHolder;
import com.sy277.app.core.view.game.holder.GameRebateItemHolder;
import com.sy277.app.core.view.game.holder.GameServerItemHolder;
import com.sy277.app.core.view.game.holder.GameTryItemHolder;
import com.sy277.app.core.view.game.holder.GameWelfareItemHolder;
import com.sy277.app.core.view.main.holder.GameNoMoreItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.game.GameViewModel;
import com.sy277.app.download.DownBeanManager;
import com.sy277.app.download.DownBeanVo;
import com.sy277.app.download.DownloadHelper;
import com.sy277.app.user.UserManager;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.utils.CommonUtil;
import com.sy277.app.utils.WechatInstallChecker;
import com.sy277.app.utils.sp.SpHelper;
import com.sy277.app.widget.appbar.AppBarStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds its tab pages as views in code rather than child fragments, so all list adapters, paging
 * state and callbacks live in this one fragment. Item holders get this fragment through
 * putExtra(R.id.tag_fragment, this), which lets the public methods further down act on it.
 */
public class GameDetailInfoFragment extends BaseFragment<GameViewModel> implements View.OnClickListener {

    private String logTag =
            GameDetailInfoFragment.class.getSimpleName();

    /**
     * Starts as the "game_type" argument and is replaced by the loaded game's type in
     * loadGameDetail. Type 3 sends downloads to the browser and hides the size, and type 1 hides
     * the discount tag and is the only type that shows labels.
     */
    protected int gameType;
    protected int gameId;
    /**
     * Both SDK values are only passed on to the gift card dialogs in showGiftCard and
     * showCardCode.
     */
    protected boolean fromSdk;
    protected String sdkPackageName;

    private String gameName;
    private SwipeRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;
    private LinearLayout titleLayout;
    private FrameLayout writeCommentTips;
    private TextView bottomLineView;

    //tab
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private SimplePagerAdapter pagerAdapter;

    //详情列表
    private RecyclerView detailRecycler;
    private BaseRecyclerAdapter detailAdapter;
    /**
     * Used both as the request size for comment pages and as the test for the last page: a page
     * with fewer items than this ends paging.
     */
    private int pageSize = 12;//默认12

    //活动列表
    private XRecyclerView activityRecycler;
    private BaseRecyclerAdapter activityAdapter;

    //礼包列表
    private XRecyclerView cardRecycler;
    private BaseRecyclerAdapter cardAdapter;

    //评论列表
    private XRecyclerView commentRecycler;
    private BaseRecyclerAdapter commentAdapter;
    private TextView commentCountView;
    /**
     * Set to 1 by refreshAll and after writing a comment, and increased by onLoadMore. It becomes
     * -1 once a short or empty page arrives, and the comment list's onLoadMore returns early while
     * it is negative.
     */
    private int commentPage;


    //top更多自定义view
    private ImageView downloadManagerIcon;
    private View downloadTipView;

    //游戏基本信息view
    private ImageView gameIconView;
    private TextView gameNameView;
    private TextView gameTypeView;
    private TextView discountView;
    private TextView gameSizeView;
    private View midLineView;
    private TextView gameIntroView;
    private FrameLayout cloudLayout;
    private FlexboxLayout labelsLayout;

    //问答
    private TextView playerCountView;
    private TextView solvedCountView;
    private TextView askQuestionView;
    //收藏、评论、下载
    boolean isFavorite = false;
    private TextView favoriteView, shareView;
    private FrameLayout downloadLayout;
    private TextView downloadButton;
    private ProgressBar downloadProgress;

    private GameInfoVo gameInfo;
    private GiftCardDialogHelper cardDialog;
    /**
     * Kept in a field so the asynchronous setFavorite callback can read it. A later setFavorite
     * call overwrites it before an earlier callback runs.
     */
    private boolean showFavoriteToast;
    private SparseArray<View> tables = new SparseArray<>();
    /**
     * Time in milliseconds of the last download attempt that passed the debounce in startDownload.
     */
    private long lastDownloadClickTime = 0;

    /**
     * Same as createForGameWithSdkFlag with fromSDK false. For example, createForGame(5, 2) stores
     * gameid 5, game_type 2, isFromSDK false and an empty SDKPackageName.
     */
    public static GameDetailInfoFragment createForGame(int gameId, int gameType) {
        return createForGameWithSdkFlag(gameId, gameType, false);
    }

    public static GameDetailInfoFragment createForGameWithSdkFlag(int gameId, int gameType, boolean fromSDK) {
        return createForGameWithSdkPackage(gameId, gameType, fromSDK, "");
    }

    /**
     * The bundle keys written here must match the ones initView reads. A renamed key would
     * silently fall back to 0, false or null there.
     */
    public static GameDetailInfoFragment createForGameWithSdkPackage(int gameId, int gameType, boolean fromSDK, String SDKPackageName) {
        GameDetailInfoFragment fm = new GameDetailInfoFragment();
        Bundle args = new Bundle();
        args.putInt("gameid", gameId);
        args.putInt("game_type", gameType);
        args.putBoolean("isFromSDK", fromSDK);
        args.putString("SDKPackageName", SDKPackageName);
        fm.setArguments(args);
        return fm;
    }

    /**
     * 更新评论点赞数
     *
     * @param cid 评论id
     */
    private void updateCommentLike(final int cid, final int liked) {
        if (commentAdapter == null) return;
        if (!UserManager.getInstance().isLogined()) return;
        // Any exception in the loop is printed and swallowed, and rows changed before it keep
        // their new values. One example is a cast failure when a row is an EmptyDataVo or
        // NoMoreDataVo rather than a comment.
        try {
            List<CommentInfoVo.DataBean> list = commentAdapter.getData();
            int position = 0;
            for (CommentInfoVo.DataBean b : list) {
                position++;
                if (b.getCid() == cid) {
                    b.setMe_like(liked);
                    b.setLike_count(b.getLike_count() + 1);
                    commentAdapter.notifyItemChanged(position - 1);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在评论下添加回复
     *
     * @param content   回复内容
     * @param commentId 评论id
     */
    private void addReplyToComment(String content, int commentId) {
        if (commentAdapter == null) return;
        if (!UserManager.getInstance().isLogined()) return;
        // The current user's id, nickname and icon are read once, before the loop, and copied into
        // the local reply so the row can draw the author without a reload.
        final int myUid = UserManager.getInstance().getUserInfo().getUid();
        final String myUserName = UserManager.getInstance().getUserInfo().getUser_nickname();
        final String myIcon = UserManager.getInstance().getUserInfo().getUser_icon();
        try {
            List<CommentInfoVo.DataBean> list = commentAdapter.getData();
            int position = 0;
            for (CommentInfoVo.DataBean b : list) {
                position++;
                if (b.getCid() == commentId) {
                    CommentInfoVo.ReplyInfoVo r = new CommentInfoVo.ReplyInfoVo();
                    r.setCid(commentId);
                    r.setContent(content);
                    r.setUid(myUid);
                    CommunityInfoVo communityInfoVo = new CommunityInfoVo();
                    communityInfoVo.setUser_id(myUid);
                    communityInfoVo.setUser_nickname(myUserName);
                    communityInfoVo.setUser_icon(myIcon);
                    r.setCommunity_info(communityInfoVo);

                    // The reply count goes up by one and the new reply goes to the front of
                    // reply_list, so it shows as the newest. A null list is replaced by a one-item
                    // list.
                    b.setReply_count(b.getReply_count() + 1);
                    if (b.getReply_list() == null) {
                        List<CommentInfoVo.ReplyInfoVo> l = new ArrayList<>();
                        l.add(r);
                        b.setReply_list(l);
                    } else {
                        b.getReply_list().add(0, r);
                    }
                    commentAdapter.notifyItemChanged(position - 1);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化TabBadge
     */
    private void initTabBadges() {
        // Gives every tab that has a badge view the grey style. onTabSelected later marks the
        // current tab with the light style.
        if (tabLayout == null) return;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            MsgView msgView = tabLayout.getMsgView(i);
            if (msgView == null) continue;
            setTabBadgeStyle(msgView, false);
        }
    }

    private void startDownloadStatusMonitor() {
        // Does nothing until game detail has loaded. Each call starts a new thread, because
        // monitorDownloadStatus queries DownloadHelper and the installed-apps check off the UI
        // thread.
        if (gameInfo != null) {
            new Thread(this::monitorDownloadStatus).start();
        }
    }

    private void setupAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state) {
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Swipe-to-refresh is enabled only while the app bar is fully expanded (offset 0).
                // Otherwise a downward scroll inside the collapsed area would trigger a refresh.
                if (i >= 0) {
                    refreshLayout.setEnabled(true);//设置了允许
                } else {
                    refreshLayout.setEnabled(false);//不允许了
                }

                // The title background fades from clear to white as the bar collapses. For
                // example, with a scroll range of 200 and offset -100, the fraction is 0.5, alpha
                // is round(127.5) = 128, and the color is "#80FFFFFF".
                float alphaPercent = Math.abs(i) * 1.0f / appBarLayout.getTotalScrollRange();

                int alpha = Math.round(alphaPercent * 255);
                String hexAlpha = Integer.toHexString(alpha).toUpperCase();
                // Pads one-digit hex values so the color string keeps eight digits: offset -10 of
                // 200 gives alpha 13, hex "D", then "0D" and "#0DFFFFFF".
                if (hexAlpha.length() == 1) {
                    hexAlpha = "0" + hexAlpha;
                }
                String color = "#" + hexAlpha + "FFFFFF";
                // Color.parseColor throws IllegalArgumentException on a malformed string. The
                // catch keeps the previous background in that case.
                try {
                    titleLayout.setBackgroundColor(Color.parseColor(color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onOffsetChanged(appBarLayout, i);
            }
        });
    }

    private void updateGameLabels() {
        // Only type 1 games show the label cloud. All other types hide it and return before
        // touching the labels.
        if (gameType != 1) {
            cloudLayout.setVisibility(View.GONE);
            return;
        }
        // Old label views are removed first so a refresh does not append a second copy of every
        // label.
        labelsLayout.removeAllViews();
        if (cloudLayout == null || labelsLayout == null) {
            return;
        }
        if (gameInfo.getGame_labels() == null
                || gameInfo.getGame_labels().size() <= 0) {
            cloudLayout.setVisibility(View.GONE);
            return;
        }
        cloudLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < gameInfo.getGame_labels().size(); i++) {
            View labelView = createLabelView(gameInfo.getGame_labels().get(i));
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT);
            // Each label gets a 3dp right margin and no other margin, scaled by the screen
            // density.
            lp.setMargins((int) (0 * density),
                    (int) (0 * density),
                    (int) (3 * density),
                    (int) (0 * density));
            labelsLayout.addView(labelView, lp);
        }
    }

    private void initFavoriteAndShareViews() {
        favoriteView = (TextView) findViewById(R.id.tv_game_detail_favorite);

        downloadLayout = (FrameLayout) findViewById(R.id.fl_download);
        downloadProgress = (ProgressBar) findViewById(R.id.download_progress);
        final ImageView downloadIcon = (ImageView) findViewById(R.id.iv_download);

        downloadButton = (TextView) findViewById(R.id.tv_download);

        shareView = (TextView) findViewById(R.id.tv_game_detail_share);


        if (downloadLayout != null) {
            // Rounded main-color background for the download button, with a 39dp corner radius
            // scaled by density.
            GradientDrawable gradientDrawable = new GradientDrawable();
            float downloadRadius = 39 * density;
            gradientDrawable.setCornerRadius(downloadRadius);
            gradientDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_main));
            downloadLayout.setBackground(gradientDrawable);
        }

        if (downloadLayout != null
                && downloadProgress != null) {
            // The layout and the progress bar both send clicks to onClick, which routes both ids
            // to onDownloadClick. A tap on the progress overlay therefore acts like a tap on the
            // button.
            downloadLayout.setOnClickListener(this);
            downloadProgress.setOnClickListener(this);
        }

        if (downloadButton != null) {
            // Type 3 games get a different starting label, matching onDownloadClick, which opens
            // them in the browser instead of downloading.
            if (gameType == 3) {
                downloadButton.setText(getStringRes(R.string.kaishiwan));
            } else {
                setDownloadDefaultText();
            }
        }

        // favoriteView and shareView are used without null checks, so the layout must contain both
        // ids.
        favoriteView.setOnClickListener(this::onFavoriteClick);
        updateFavoriteButton(isFavorite);
        // The share view opens the comment writer, not a share sheet.
        shareView.setOnClickListener(this::onCommentClick);
    }

    private void initGameInfoViews() {
        gameIconView = (ImageView) findViewById(R.id.gameIconIV);
        gameNameView = (TextView) findViewById(R.id.tv_game_name);
        gameTypeView = (TextView) findViewById(R.id.tvGameType);
        discountView = (TextView) findViewById(R.id.tvTagDiscount);
        gameSizeView = (TextView) findViewById(R.id.tv_game_size);
        midLineView = (View) findViewById(R.id.view_mid_line);
        gameIntroView = (TextView) findViewById(R.id.tv_game_intro);
        cloudLayout = (FrameLayout) findViewById(R.id.fl_cloud_layout);
        labelsLayout = (FlexboxLayout) findViewById(R.id.flexbox_layout);

        LinearLayout qaLayout = (LinearLayout) findViewById(R.id.ll_game_detail_qa);
        playerCountView = (TextView) findViewById(R.id.tv_user_count_played_game);
        solvedCountView = (TextView) findViewById(R.id.tv_question_count_solved);
        askQuestionView = (TextView) findViewById(R.id.tv_ask_questions);
        // Must follow the findViewById calls above, since initQaViews writes text into the three
        // QA views and sets a click listener on the ask button.
        initQaViews();

        // Relies on initTopViews having already found refreshLayout, appBarLayout and titleLayout,
        // which the listener uses on every offset change.
        setupAppBarListener();

        // writeCommentTips is found in initTopViews before this method runs, so it is not null
        // here.
        initWriteCommentTips();
    }

    private void initWriteCommentTips() {
        SpHelper spHelper = new SpHelper(_mActivity,
                "SP_COMMON_NAME");
        spHelper.getBoolean(
                "SP_GAME_DETAIL_WRITE_COMMENT_TIPS",
                false);
        // The tip is hidden whatever flag was stored. Tapping it records the dismissal through
        // dismissWriteCommentTips.
        writeCommentTips.setVisibility(View.GONE);
        writeCommentTips.setOnClickListener(v -> dismissWriteCommentTips(spHelper, v));
    }

    /**
     * A null response is ignored, and a response that is not OK shows the server message and
     * leaves the list as it was.
     */
    private void onCommentListLoaded(CommentListVo vo) {
        if (vo != null) {
            if (vo.isStateOK()) {
                List<CommentInfoVo.DataBean> list = vo.getData();
                if (list == null || list.isEmpty()) {
                    // An empty first page replaces the list with a single placeholder (layout 2,
                    // 24dp top padding). An empty later page only appends a NoMoreDataVo footer.
                    // Both set commentPage to -1 so no further page is requested.
                    if (commentPage == 1) {
                        commentAdapter.clear();
                        EmptyDataVo emptyVo = new EmptyDataVo(R.mipmap.img_empty_data_2);
                        emptyVo.setLayout(2);
                        emptyVo.setPaddingTop((int) (density * 24));
                        commentAdapter.addData(emptyVo);
                    } else {
                        commentAdapter.addData(new NoMoreDataVo());
                    }
                    commentPage = -1;
                    commentRecycler.setNoMore(true);
                    //没有更多数据了
                } else {
                    // Page 1 clears the list first so a refresh replaces the comments instead of
                    // adding to them. Later pages append.
                    if (commentPage == 1) {
                        commentAdapter.clear();
                    }
                    commentAdapter.addAll(vo.getData());
                    // A short page ends paging. With pageSize 12, a page of 7 comments sets
                    // commentPage to -1 and marks the recycler as having no more.
                    if (vo.getData().size() < pageSize) {
                        commentPage = -1;
                        commentRecycler.setNoMore(true);
                        if (commentPage > 1) {
                            commentAdapter.addData(new NoMoreDataVo());
                        }
                    }
                }
                commentAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showError(_mActivity, vo.getMsg());
            }
        }
    }

    /**
     * Tapping the download manager icon opens GameDownloadManagerFragment. downloadTipView is
     * shown or hidden by onEvent.
     */
    private void initDownloadManagerViews() {
        FrameLayout downLayout = (FrameLayout) findViewById(R.id.fl_top_download);
        downloadManagerIcon = (ImageView) findViewById(R.id.iv_download_manager);
        downloadTipView = findViewById(R.id.view_download_tip);

        if (downloadManagerIcon != null) {
            downloadManagerIcon.setOnClickListener(this::onDownloadManagerClick);
        }
    }


    /**
     * Finds the shared top views, then builds the sub-sections in a fixed order. The write-comment
     * tips and comment count are found before initGameInfoViews uses them, and initViewPager runs
     * last because it needs tabLayout and viewPager.
     */
    private void initTopViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        CollapsingToolbarLayout collapsing = (CollapsingToolbarLayout) findViewById(R.id.collapsing);
        titleLayout = (LinearLayout) findViewById(R.id.ll_game_title);
        bottomLineView = (TextView) findViewById(R.id.title_bottom_line);
        bottomLineView.setVisibility(View.GONE);//默认隐去下划线

        FrameLayout tabWarpLayout = (FrameLayout) findViewById(R.id.fl_tab_layout);
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        writeCommentTips = (FrameLayout) findViewById(R.id.fl_write_comment_tips);
        commentCountView = (TextView) findViewById(R.id.tvCommentCount);

        //设置标题
        setTitleText("");

        initDownloadManagerViews();

        initGameInfoViews();

        initFavoriteAndShareViews();

        //下拉刷新
        refreshLayout.setColorSchemeResources(R.color.color_main,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // With scale on, the refresh spinner grows as it travels from 20px above the top to 100px
        // below it.
        refreshLayout.setProgressViewOffset(true, -20, 100);
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);

        initViewPager();
    }

    private void onDownloadClick() {
        // Ignored while detached or before the game detail has loaded.
        if (!isAdded()) return;
        if (gameInfo == null) return;
        Logger.d(gameInfo.getGame_download_url());
        // Type 3 games open the download URL in BrowserActivity together with the game name and
        // id. All other types go through startDownload.
        if(gameType == 3){
            BrowserActivity.startWithParams(_mActivity,this.gameInfo.getGame_download_url(),true,this.gameInfo.getGamename(),String.valueOf(gameId));
        }else {
            startDownload();
        }

        //点击下载收藏
        if (gameInfo.getIs_favorite() == 0) {
            setFavorite(false, gameInfo.getGameid(), 2);
        }
    }

    private void updateDiscountTagVisibility() {
        // Game type 1 hides the discount tag and every other type shows it.
        discountView.setVisibility(View.GONE);
        switch (gameType) {
            case 1://折扣
                discountView.setVisibility(View.GONE);
                break;
            default:
                discountView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void startDownload() {
        // Debounce: an attempt within 500ms of the last accepted one is ignored and does not move
        // the timestamp. With the last accepted attempt at 10000, a tap at 10400 is dropped and
        // one at 10600 goes on. The timestamp is stored before the checks below, so an attempt
        // that a check rejects still counts.
        long nowTime = System.currentTimeMillis();
        long diffTime = nowTime - lastDownloadClickTime;
        if (diffTime <= 500) {
            return;
        }
        lastDownloadClickTime = nowTime;
        // Checks run in this order and each one stops with a warning: download denied, iOS-only
        // game, a server-supplied error text, then an invalid URL.
        if (gameInfo.getIs_deny() == 1) {
            ToastUtils.showWarning(_mActivity, getStringRes(R.string.down1));
            return;
        }
        if (gameInfo.isIOSGameOnly()) {
            ToastUtils.showWarning(_mActivity, getStringRes(R.string.down2));
            return;
        }
        String downloadError = gameInfo.getGame_download_error();
        if (!TextUtils.isEmpty(downloadError)) {
            ToastUtils.showWarning(_mActivity, downloadError);
            return;
        }
        if (!CommonUtil.isUrlValid(gameInfo.getGame_download_url())) {
            ToastUtils.showWarning(_mActivity, getStringRes(R.string.down3));
            return;
        }

        DownloadHelper downloadHelper = DownloadHelper.INSTANCE;

        String gameIdStr = String.valueOf(gameInfo.getGameid());
        // Tasks are keyed by the game id as a string, so a repeated tap picks up the existing task
        // instead of queuing a second one.
        DownBeanVo task = downloadHelper.getTaskByKey(gameIdStr);
        if (task == null) {
            task = new DownBeanVo();
            task.gameId = String.valueOf(gameInfo.getGameid());
            task.gameName = gameInfo.getGamename();
            task.gameIcon = gameInfo.getGameicon();
            task.packageName =
                    WechatInstallChecker.Companion.resolvePackageName(gameInfo.getClient_package_name(), gameInfo.getClient_version_name());

            task.url = gameInfo.getGame_download_url();
            task.gameType = gameInfo.getGame_type();
            task.needSplitApk = gameInfo.getNeed_split_apk();
        } else {
            task.packageName =
                    WechatInstallChecker.Companion.resolvePackageName(gameInfo.getClient_package_name(), gameInfo.getClient_version_name());
            task.needSplitApk = gameInfo.getNeed_split_apk();
            task.gameType = gameInfo.getGame_type();
            DownBeanManager.getInstance().updateRecord(task);
        }
        downloadHelper.startDownload(task);

        // Waits 500ms on another thread and then runs the monitor again, so the status listener is
        // attached to the task that startDownload has just created or restarted.
        new Thread(this::waitAndRefreshDownloadStatus).start();
    }

    /**
     * The light style (orange text on pale orange) marks the selected tab, and the grey style is
     * used for all other tabs.
     */
    private void setTabBadgeStyle(MsgView msgView, boolean isLight) {
        if (msgView != null) {
            if (isLight) {
                msgView.setBackgroundColor(Color.parseColor("#FFE6D9"));
                msgView.setTextColor(Color.parseColor("#FF5400"));
            } else {
                msgView.setBackgroundColor(Color.parseColor("#EBEBEB"));
                msgView.setTextColor(Color.parseColor("#666666"));
            }
        }
    }

    private void onTabSelected(final int currentPos) {
        if (tabLayout == null) return;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            MsgView msgView = tabLayout.getMsgView(i);
            if (msgView == null) continue;
            setTabBadgeStyle(msgView, i == currentPos);
        }
    }

    /**
     * Builds one label chip: the text uses the label color, and the background uses the same color
     * with low alpha, 10sp text, 1dp padding and a fixed 16dp height.
     */
    private View createLabelView(GameInfoVo.GameLabelsBean vo) {
        TextView tv = new TextView(_mActivity);
        tv.setIncludeFontPadding(false);
        tv.setGravity(Gravity.CENTER);
        tv.setText(vo.getLabel_name());
        GradientDrawable drawable = new GradientDrawable();
        tv.setTextColor(Color.parseColor(vo.getBgcolor()));

        try {
            // Inserting "1A" after "#" adds an alpha byte of 0x1A (26 of 255). For example,
            // "#FF5400" becomes "#1AFF5400", about 10% opaque. A color that already has alpha
            // becomes ten digits, parseColor throws, and the catch uses the main color instead.
            drawable.setColor(Color.parseColor(vo.getBgcolor().replace("#", "#1A")));
        } catch (Exception e) {
            e.printStackTrace();
            drawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_main));
        }
        drawable.setCornerRadius(1 * density);
        tv.setPadding((int) (1 * density), (int) (1 * density), (int) (1 * density), (int) (1 * density));
        tv.setBackgroundDrawable(drawable);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (16 * density));

        tv.setLayoutParams(lp);
        return tv;
    }

    /**
     * type is passed straight to the server: 1 from the favorite button, 2 from the auto-favorite
     * on download. On success, the button and gameInfo.is_favorite are set, and a toast is shown
     * only when showFavoriteToast is set.
     */
    private void setFavorite(final boolean showToast, final int gameId, final int type) {
        if (viewModel == null) return;
        showFavoriteToast = showToast;
        viewModel.favoriteGame(gameId,type, new DataCallback() {
            @Override
            public void onSuccess(BaseVo data) {
                if (data != null) {
                    if (data.isStateOK()) {
                        updateFavoriteButton(true);
                        if (gameInfo != null) {
                            gameInfo.setIs_favorite(1);
                        }
                        if (showFavoriteToast) {
                            ToastUtils.showSuccess(_mActivity, R.string.string_game_favorite_success);
                        }
                    } else {
                        if (showFavoriteToast) {
                            ToastUtils.showError(_mActivity, data.getMsg());
                        }
                    }
                }
            }
        });
    }

    /**
     * Unlike setFavorite, this always shows a toast, for success and for failure.
     */
    private void cancelFavorite(final int gameId) {
        if (viewModel == null) return;
        viewModel.cancelFavoriteGame(gameId, new DataCallback() {
            @Override
            public void onSuccess(BaseVo data) {
                if (data != null) {
                    if (data.isStateOK()) {
                        updateFavoriteButton(false);
                        if (gameInfo != null) {
                            gameInfo.setIs_favorite(0);
                        }
                        ToastUtils.showSuccess(_mActivity, R.string.string_game_cancel_favorite_success);
                    } else {
                        ToastUtils.showError(_mActivity, data.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Writes every part of gameInfo into the header. The midline is reset to visible first, and
     * the size or summary branches hide it again for the current game.
     */
    private void bindGameInfo() {
        //没啥可说的直接绑定
        if (gameInfo == null) return;
        if (midLineView != null) {
            midLineView.setVisibility(View.VISIBLE);
        }
        gameName = gameInfo.getGamename();
        setTitle(gameName);
        ImageLoader.loadImage(_mActivity, gameInfo.getGameicon(), gameIconView);
        if (gameNameView != null) gameNameView.setText(gameInfo.getGamename());
        bindGameTags();
        if (gameSizeView != null) {
            // Size is shown in megabytes with an "M" suffix. It is hidden for type 3 games and
            // when the reported size is 0.
            gameSizeView.setText(gameInfo.getClient_size() + "M");
            if (gameType == 3 || gameInfo.getClient_size() == 0) {
                if (midLineView != null) midLineView.setVisibility(View.GONE);
                gameSizeView.setVisibility(View.GONE);
            }
        }
        if (gameIntroView != null) {
            gameIntroView.setText(gameInfo.getGame_summary());
            if (TextUtils.isEmpty(gameInfo.getGame_summary())) {
                midLineView.setVisibility(View.GONE);
            }
        }
        if (discountView != null) {
            // The discount text is set for every game, and updateDiscountTagVisibility then
            // decides whether it shows.
            discountView.setText(gameInfo.getDiscount() + getStringRes(R.string.zhe));
        }
        updateDiscountTagVisibility();
        updateGameLabels();
        // The favorite button follows the server flag, where 1 means favorited.
        updateFavoriteButton(gameInfo.getIs_favorite() == 1);
        //评论数量
        bindCommentCount();
        //玩家数量和问答
        bindPlayCountAndQa();
    }

    /**
     * Counts above 999 are shown as "999", so 1500 displays as "999". A count of 0 or below hides
     * the view.
     */
    private void bindCommentCount() {
        if (gameInfo == null) return;
        int cc = gameInfo.getComment_count();
        if (cc > 0) {
            commentCountView.setVisibility(View.VISIBLE);
            if (cc > 999) {
                cc = 999;
            }
            commentCountView.setText("" + cc);
        } else {
            commentCountView.setVisibility(View.GONE);
        }
    }

    private void bindPlayCountAndQa() {
        // With no players, a fixed prompt is shown. Otherwise the text is prefix + count string +
        // suffix, and the count part is orange and larger.
        int play_count = gameInfo.getPlay_count();
        if (play_count == 0) {
            playerCountView.setText(getStringRes(R.string.youxihaobuhaowanwenwendajiaba));
        } else {
            StringBuilder builder = new StringBuilder();
            String playCountStr = gameInfo.getPlayCountStr();
            builder.append(getStringRes(R.string.you3));

            // start and end bound the count inside the whole string. With a 1-character prefix and
            // a 4-character count string, start is 1 and end is 5.
            int start = builder.toString().length();
            builder.append(playCountStr);
            int end = builder.toString().length();
            builder.append(getStringRes(R.string.renwanguogaiyouxi));
            SpannableString spannableString = new SpannableString(builder.toString());
            spannableString.setSpan(
                    new ForegroundColorSpan(
                            Color.parseColor("#FFA200")),
                    start, end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );

            // When the count string ends with the R.string.wan4 text, the size span stops one
            // character early, so only the digits are enlarged (1 to 4 in the example above). The
            // orange span still covers the whole count.
            if (playCountStr.endsWith(getStringRes(R.string.wan4))) {
                spannableString.setSpan(
                        new AbsoluteSizeSpan((int) (17 * density)),
                        start,
                        end - 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                );
            } else {
                spannableString.setSpan(
                        new AbsoluteSizeSpan((int) (17 * density)),
                        start,
                        end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                );
            }

            playerCountView.setText(spannableString);
        }

        int answer_count = gameInfo.getAnswer_count();
        int question_count = gameInfo.getQuestion_count();
        // With no questions, a fixed prompt is shown. Otherwise both counts are formatted and put
        // into an HTML-styled resource string.
        if (question_count == 0) {
            solvedCountView.setText(getStringRes(R.string.youxihaobuhaowanzenmewanganjingqingjiaodashenba));
        } else {
            solvedCountView.setText(Html.fromHtml(
                    _mActivity.getResources().
                            getString(R.string.string_game_solved_count, CommonUtil.formatCount(question_count), CommonUtil.formatCount(answer_count))
            ));
        }
    }

    private void bindGameTags() {
        StringBuilder sb = new StringBuilder();
        // Joins the top label names from the second entry onward, each followed by " · ". For
        // labels A, B, C, the loop builds "B · C · ".
        for (int i = 1; i < gameInfo.getTop_labels().size(); i++) {
            sb.append(gameInfo.getTop_labels().get(i).getLabel_name()).append(" \u00b7 ");
        }
        // The separator is three characters, so removing the last three gives "B · C". With one
        // label or none, the builder stays empty and the text becomes "".
        gameTypeView.setText(sb.length() >= 3 ? sb.substring(0, sb.length() - 3) : "");
    }

    private void setDownloadDefaultText() {
        if (downloadButton != null) {
            downloadButton.setText("" + getStringRes(R.string.lijixiazai));
        }
    }

    /**
     * Returns without touching isFavorite when the view is missing. Otherwise it stores the new
     * state and swaps the top drawable and the text to match.
     */
    private void updateFavoriteButton(boolean isFavorite) {
        if (favoriteView == null) return;
        this.isFavorite = isFavorite;
        int res = isFavorite ? R.mipmap.ic_game_favorite_2 : R.mipmap.ic_game_favorite_1;
        Drawable topDrawable = _mActivity.getResources().getDrawable(res);
        favoriteView.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
        favoriteView.setText(getStringRes(this.isFavorite ? R.string.yishoucang : R.string.shoucang));
    }

    private void onDownloadManagerClick(View v) {
        if (!isAdded()) return;
        // Opens the download manager as a new fragment on top of this one.
        start(new GameDownloadManagerFragment());
    }

    private void onFavoriteClick(View v) {
        if (!isAdded()) return;
        if (gameInfo == null) return;
        // Cancelling does not take a toast flag, while adding from the button passes showToast
        // true and type 1.
        if (isFavorite) {
            cancelFavorite(gameId);
        } else {
            setFavorite(true, gameId, 1);
        }
    }


    private void onRefreshRequested() {
        refreshAll();
    }

    private void onCommentClick(View v) {
        if (!isAdded()) return;
        if (gameInfo == null) return;
        WriteCommentsFragment f = WriteCommentsFragment.newInstance(String.valueOf(gameId), gameInfo.getGamename());
        // Request code 1092 is matched in onFragmentResult, which reloads comment page 1 once a
        // comment is posted.
        startForResult(f, 1092);
    }


    private void loadGameDetail() {
        if (viewModel == null) return;
        // On an OK response with data, gameInfo and gameType are replaced, the header is bound,
        // and all three data tabs are rebuilt from the new info. A null data object returns
        // without changing anything.
        viewModel.getGameDetail(gameId, new DataCallback<GameDataVo>() {

            @Override
            public void onSuccess(GameDataVo data) {
                if (data != null) {
                    if (data.isStateOK()) {
                        GameInfoVo info = data.getData();
                        if (info == null) return;
                        gameInfo = info;

                        // gameType is replaced before bindGameInfo, because the size, discount and
                        // label logic there depend on the loaded type rather than the argument.
                        gameType = gameInfo.getGame_type();

                        bindGameInfo();

                        // The details list is rebuilt in a fixed order: welfare (only when benefit
                        // text exists), rebate (when either rebate text exists), description,
                        // server list, "also liked" (only when non-empty), then a NoMoreDataVo
                        // footer.
                        detailAdapter.clear();
                        //福利数据
                        if (!TextUtils.isEmpty(gameInfo.getBenefit_content())) {
                            detailAdapter.addData(gameInfo.getGameWelfareVo());
                        }

                        //返利数据（含闪卷返利）
                        if (!TextUtils.isEmpty(gameInfo.getRebate_content())
                                || !TextUtils.isEmpty(gameInfo.getRebate_flash_content())) {
                            detailAdapter.addData(gameInfo.getGameRebateVo());
                        }
                        //游戏介绍
                        detailAdapter.addData(gameInfo.getGameDesVo());

                        //游戏活动 第二个tab
                        GameActivityVo gameActivityVo = gameInfo.getGameActivityVo();
                        activityAdapter.clear();
                        // The activities tab gets its single item only when it has at least one
                        // entry. Otherwise it stays empty after the clear.
                        if (gameActivityVo.getItemCount() > 0) {
                            activityAdapter.addData(gameActivityVo);
                        }
                        activityAdapter.notifyDataSetChanged();


                        //开服列表
                        detailAdapter.addData(gameInfo.getGameServerListVo());

                        //礼包列表
                        cardAdapter.clear();
                        // The gift card tab always gets the card list object, even when it holds
                        // no cards.
                        cardAdapter.addData(gameInfo.getGameCardListVo());
                        cardAdapter.notifyDataSetChanged();

                        //本游戏玩家还喜欢
                        if (gameInfo.getLike_game_list() != null && !gameInfo.getLike_game_list().isEmpty()) {
                            detailAdapter.addData(gameInfo.getGameLikeListVo());
                        }

                        detailAdapter.addData(new NoMoreDataVo());
                        detailAdapter.notifyDataSetChanged();

                        //刷新下载状态
                        startDownloadStatusMonitor();

                        // After new data, the header is expanded again and the download monitor is
                        // restarted for this game.
                        expandAppBarDelayed();//展开topbar
                    } else {
                        ToastUtils.showError(_mActivity, data.getMsg());
                    }
                }
            }

            @Override
            public void onFinish() {
                // Runs whether the request succeeded or failed, so the loading view and the
                // refresh spinner always stop.
                super.onFinish();
                dismissLoading();

                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void expandAppBarDelayed() {
        // A zero delay still posts the call, so it runs after the messages already in the view's
        // queue instead of inside this callback.
        appBarLayout.postDelayed(this::expandAppBar, 0);
    }

    private void setDownloadDefaultState() {
        downloadProgress.setVisibility(View.GONE);
        downloadButton.setText(getStringRes(R.string.lijixiazai));
    }

    private void setDownloadPlayState() {
        downloadProgress.setVisibility(View.GONE);
        downloadButton.setText(getStringRes(R.string.kaishiyouxi));
    }

    /**
     * 刷新下载状态
     */
    private void monitorDownloadStatus() {
        // Runs on a worker thread. A game id of 0 keeps the key "0", otherwise the id string is
        // used, the same key that startDownload stores tasks under.
        String gameIdStr = "0";
        if (gameInfo.getGameid() != 0) {
            gameIdStr = String.valueOf(gameInfo.getGameid());
        }
        DownloadHelper downloadHelper = DownloadHelper.INSTANCE;
        DownBeanVo task = downloadHelper.getTaskByKey(gameIdStr);
        if (task != null) {
            // For a known task, the task id is marked active and a listener is stored under it.
            // Every progress report from that listener is sent to the UI thread through
            // postDownloadState.
            downloadHelper.getActiveIds().add(task.taskId);
            downloadHelper.getListeners().put(task.taskId, (state, current, max) -> postDownloadState(task, state, current, max));
        } else if (!TextUtils.isEmpty(gameInfo.getClient_package_name())) {
            if (com.blankj.utilcode.util.AppUtils.isAppInstalled(gameInfo.getClient_package_name())) {
                _mActivity.runOnUiThread(this::setDownloadPlayState);
            } else {
                _mActivity.runOnUiThread(this::setDownloadDefaultState);
            }
        }
    }

    private void postDownloadState(final DownBeanVo downBeanVo, int type, int cur, int max) {
        // Listener callbacks can come from a non-UI thread, so the view update is moved to the UI
        // thread here.
        _mActivity.runOnUiThread(() -> updateDownloadState(type, downBeanVo, cur, max));
    }

    private void updateDownloadState(int state, DownBeanVo downBeanVo, int current, int max) {
        switch (state) {
            // State codes are DownloadManager's, from the download listener; a failed download
            // shows the default download text. Any other code leaves the button unchanged.
            case DownloadManager.STATUS_FAILED:
                downloadProgress.setVisibility(View.GONE);
                downloadButton.setText(getStringRes(R.string.lijixiazai));
                break;
            // Shows progress and a percentage with two decimal places.
            case DownloadManager.STATUS_RUNNING://下载中
                downloadProgress.setVisibility(View.VISIBLE);
                String percent;
                // current * 10000 / max gives hundredths of a percent, and the long multiply
                // avoids int overflow for large byte counts. Examples: 3456 of 10000 gives "3456"
                // and "34.56", 123 of 1000 gives "1230" and "12.30", 5 of 1000 gives "50" and
                // "0.50", and 7 of 10000 gives "7" and "0.07".
                String alpha = String.valueOf(current * 10000L / max);
                int alphaLength = alpha.length();
                switch (alphaLength) {
                    case 1:
                        percent = "0.0" + alpha;
                        break;
                    case 2:
                        percent = "0." + alpha;
                        break;
                    case 3:
                        percent = new StringBuffer(alpha).insert(1, ".").toString();
                        break;
                    case 4:
                        percent = new StringBuffer(alpha).insert(2, ".").toString();
                        break;
                    // Five or more digits means a value of 10000 or more, that is, 100% or beyond,
                    // so "100" is shown.
                    default:
                        percent = "100";
                }
                downloadButton.setText(getStringRes(R.string.yixiazai) + percent + "%");
                // The bar uses the raw current and max values, not the rounded percentage.
                downloadProgress.setMax(max);
                downloadProgress.setProgress(current);
                break;
            case DownloadManager.STATUS_PENDING://等待
                downloadProgress.setVisibility(View.GONE);
                downloadButton.setText(getStringRes(R.string.dengdaixiazai));
                break;
            case DownloadManager.STATUS_PAUSED://停止下载
                downloadProgress.setVisibility(View.GONE);
                downloadButton.setText(getStringRes(R.string.jixuxiazai));
                break;
            case DownloadManager.STATUS_SUCCESSFUL://下载完毕
                downloadProgress.setVisibility(View.GONE);
                // A finished download shows the play label when the task's package is already
                // installed and the install label when it is not.
                if (com.blankj.utilcode.util.AppUtils.isAppInstalled(downBeanVo.packageName)) {
                    downloadButton.setText(R.string.kaishiyouxi);
                } else {
                    downloadButton.setText(getStringRes(R.string.anzhuangyouxi));
                }
                break;
        }
    }

    private void dismissWriteCommentTips(SpHelper spHelper, View v) {
        // Stores the dismissal flag under the same key that initWriteCommentTips reads.
        spHelper.putBoolean("SP_GAME_DETAIL_WRITE_COMMENT_TIPS", true);
        writeCommentTips.setVisibility(View.GONE);
    }

    private void refreshAll() {
        // The detail and the comments are loaded in parallel. Resetting commentPage to 1 makes the
        // comment callback replace the list.
        loadGameDetail();
        commentPage = 1;
        loadComments();
    }

    private void loadComments() {
        if (viewModel == null) return;
        // A first-page load clears the no-more flag so load-more works again after a previous end
        // of list.
        if (commentPage == 1) {
            if (commentRecycler != null) {
                commentRecycler.setNoMore(false);
            }
        }
        viewModel.getCommentList(gameId, commentPage, pageSize,
                new DataCallback<CommentListVo>() {
                    @Override
                    public void onSuccess(CommentListVo data) {
                        onCommentListLoaded(data);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (commentRecycler != null) {
                            commentRecycler.loadMoreComplete();
                        }
                    }
                });
    }

    private void initDetailRecycler() {
        detailRecycler = new RecyclerView(_mActivity);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        detailRecycler.setLayoutParams(lp);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        detailRecycler.setLayoutManager(linearLayoutManager);

        // The adapter picks a holder by each item's class, so every model type added in
        // loadGameDetail needs a registration here.
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        // 给指定的类型添加 ViewHolder
        builder.register(GameWelfareVo.class, new GameWelfareItemHolder(_mActivity));
        builder.register(GameRebateVo.class, new GameRebateItemHolder(_mActivity));
        builder.register(GameActivityVo.class, new GameActivityItemHolder(_mActivity));
        builder.register(GameDesVo.class, new GameDesItemHolder(_mActivity));
        builder.register(GameServerListVo.class, new GameServerItemHolder(_mActivity));
        builder.register(GameLikeListVo.class, new GameLikeItemHolder(_mActivity));
        builder.register(NoMoreDataVo.class, new GameNoMoreItemHolder(_mActivity));
        builder.register(TryGameItemVo.DataBean.class, new GameTryItemHolder(_mActivity));

        detailAdapter = builder.build();
        // Makes this fragment available to the holders under R.id.tag_fragment.
        detailAdapter.putExtra(R.id.tag_fragment, this);
        detailRecycler.setAdapter(detailAdapter);
    }

    ////////////////////////////////////编辑问答控件///////////////////////////
    //编辑问答控件
    private void initQaViews() {
        // Placeholder texts shown until bindPlayCountAndQa writes real counts after the detail
        // loads.
        playerCountView.setText(getStringRes(R.string.youxibuhaowanwenwendajiaba));
        solvedCountView.setText(getStringRes(R.string.youxihaobuhaowanzenmewanganjingqingjiaodashenba));
        askQuestionView.setOnClickListener(this);
    }


    ////////////////////////////////////编辑活动recycler///////////////////////////

    private void initActivityRecycler() {
        activityRecycler = new XRecyclerView(_mActivity);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        activityRecycler.setLayoutParams(lp);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        activityRecycler.setLayoutManager(linearLayoutManager);

        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(GameActivityVo.class, new GameActivityItemHolder(_mActivity));
        builder.register(NoMoreDataVo.class, new GameNoMoreItemHolder(_mActivity));

        activityAdapter = builder.build();
        activityAdapter.putExtra(R.id.tag_fragment, this);
        activityRecycler.setAdapter(activityAdapter);
        // Only load-more is possible on this list, because pull-to-refresh is turned off.
        activityRecycler.setPullRefreshEnabled(false);

        activityRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                commentPage = 1;
            }

            @Override
            public void onLoadMore() {
                if (commentPage < 0) return;
                commentPage++;
                loadComments();
            }
        });
    }

    private void initCommentRecycler() {
        commentRecycler = new XRecyclerView(_mActivity);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        commentRecycler.setLayoutParams(lp);
        commentRecycler.setBackgroundColor(_mActivity.getResources().getColor(R.color.colorF4));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        commentRecycler.setLayoutManager(linearLayoutManager);

        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        builder.register(CommentInfoVo.DataBean.class, new CommentItemHolder(_mActivity));
        builder.register(NoMoreDataVo.class, new GameNoMoreItemHolder(_mActivity));

        commentAdapter = builder.build();
        commentAdapter.putExtra(R.id.tag_fragment, this);
        LayoutInflater inflater = getLayoutInflater();
        // Inflating with a null parent drops the header's layout attributes, so its height is set
        // here to a fixed 48dp.
        View headerView =  inflater.inflate(R.layout.layout_header_game_detail_comment, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                com.blankj.utilcode.util.SizeUtils.dp2px(48f));
        headerView.setLayoutParams(params);
        commentRecycler.addHeaderView(headerView);
        commentRecycler.setAdapter(commentAdapter);
        // Pull-to-refresh is off because the page's SwipeRefreshLayout handles refreshing, so
        // onRefresh here only resets the page number.
        commentRecycler.setPullRefreshEnabled(false);

        commentRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                commentPage = 1;
            }

            @Override
            public void onLoadMore() {
                // A negative commentPage means the last page has arrived, so no request is made.
                // Otherwise the next page is requested.
                if (commentPage < 0) return;
                commentPage++;
                loadComments();
            }
        });
    }

    ////////////////////////////////////编辑礼包recycler///////////////////////////
    private void initCardRecycler() {
        // A single non-paging list: pull-to-refresh and load-more are both off, since the card
        // list arrives whole with the game detail.
        cardRecycler = new XRecyclerView(_mActivity);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        cardRecycler.setLayoutParams(lp);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        cardRecycler.setLayoutManager(linearLayoutManager);

        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        builder.register(GameCardListVo.class, new GameCardItemHolder(_mActivity));
        builder.register(NoMoreDataVo.class, new GameNoMoreItemHolder(_mActivity));
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));

        cardAdapter = builder.build();
        cardAdapter.putExtra(R.id.tag_fragment, this);
        cardRecycler.setAdapter(cardAdapter);
        cardRecycler.setPullRefreshEnabled(false);
        cardRecycler.setLoadingMoreEnabled(false);
    }



    private void initViewPager() {
        // The order in which pages are added must match the order of the title array below. Page
        // indexes from onPageSelected are also indexes into tabLayout's badge views.
        ArrayList<View> tabViews = new ArrayList<>();
        initDetailRecycler();
        tabViews.add(detailRecycler);

        initActivityRecycler();
        tabViews.add(activityRecycler);

        initCardRecycler();
        tabViews.add(cardRecycler);

        initCommentRecycler();
        tabViews.add(commentRecycler);

        pagerAdapter = new SimplePagerAdapter(tabViews,
                new String[]{getStringRes(R.string.fuli), getStringRes(R.string.huodong), getStringRes(R.string.libao), getStringRes(R.string.dianping)});
        viewPager.setAdapter(pagerAdapter);
        // Links the tabs after the pager has its adapter, so the tab strip can read the page count
        // and titles.
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                onTabSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Runs after setViewPager, when the tabs and their badge views exist.
        initTabBadges();
    }

    private void waitAndRefreshDownloadStatus() {
        // Runs on its own thread and sleeps 500ms before starting the monitor, which starts yet
        // another thread.
        try {
            Thread.sleep(500);
            startDownloadStatusMonitor();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void expandAppBar() {
        // Expands the app bar with animation.
        appBarLayout.setExpanded(true, true);
    }

    @Override
    protected void onFirstLoad() {
        // Reattaches the download status display on first load.
        super.onFirstLoad();
        //刷新下载状态
        startDownloadStatusMonitor();
    }

    /**
     * Opens the pay card page for the given card, but only after the game detail has loaded.
     */
    public void openPayCard(GameInfoVo.CardlistBean vo) {
        if (gameInfo != null) {
            start(PayCardInfoFragment.newInstance(vo));
        }
    }

    @Override
    public void onInviteReceived(InviteDataVo.DataBean vo) {
        super.onInviteReceived(vo);
    }

    /**
     * Likes a comment on the server and updates the local row only after an OK response, so a
     * failed like changes nothing on screen.
     */
    public void likeComment(final int cid) {
        if (viewModel == null) return;
        viewModel.likeComment(cid, new DataCallback() {
            @Override
            public void onSuccess(BaseVo data) {
                if (data != null) {
                    if (data.isStateOK()) {
                        updateCommentLike(cid, 1);
                    } else {
                        ToastUtils.showError(_mActivity, data.getMsg());
                    }
                }
            }
        });
    }

    public void submitReply(Dialog dialog, View view, String content, String relative_to, int commentId) {
        if (viewModel == null) return;
        viewModel.replyComment(commentId, content, relative_to, new DataCallback() {
            @Override
            public void onStart() {
                super.onStart();
                view.setEnabled(false);
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                view.setEnabled(true);
                hideLoading();
            }

            @Override
            public void onSuccess(BaseVo data) {
                if (data != null) {
                    // After an OK response the dialog closes if still showing and the reply is
                    // inserted locally with addReplyToComment, without reloading the comment list.
                    if (data.isStateOK()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtils.showInfo(_mActivity, getStringRes(R.string.huifuchenggong));
                        addReplyToComment(content, commentId);
                    } else {
                        ToastUtils.showError(_mActivity, data.getMsg());
                    }
                }
            }
        });
    }

    public void showGiftCard(final int package_id) {
        if (viewModel == null) return;
        viewModel.getGameCard(gameId, package_id, new DataCallback<GetCardInfoVo>() {
            @Override
            public void onSuccess(GetCardInfoVo data) {
                if (data != null) {
                    if (data.isStateOK()) {
                        if (data.getData() != null) {
                            // One GiftCardDialogHelper is created on first use and shared by
                            // showGiftCard and showCardCode.
                            if (cardDialog == null) {
                                cardDialog = new GiftCardDialogHelper(GameDetailInfoFragment.this);
                            }
                            cardDialog.showCardDialog(data.getData().getCard(), fromSdk, sdkPackageName);
                        }
                    } else {
                        ToastUtils.showError(_mActivity, data.getMsg());
                    }
                }
            }
        });
    }

    public void showCardCode(int package_id) {
        if (viewModel == null) return;
        // Same flow as showGiftCard, but it looks up an already claimed card and shows it in the
        // search-card dialog.
        viewModel.searchGameCard(gameId, package_id, new DataCallback<GetCardInfoVo>() {
            @Override
            public void onSuccess(GetCardInfoVo data) {
                if (data != null) {
                    if (data.isStateOK()) {
                        if (data.getData() != null) {
                            if (cardDialog == null) {
                                cardDialog = new GiftCardDialogHelper(GameDetailInfoFragment.this);
                            }
                            cardDialog.showSearchCardDialog(data.getData().getCard(), fromSdk, sdkPackageName);
                        }
                    } else {
                        ToastUtils.showError(_mActivity, data.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Arguments are read before any view setup, because initFavoriteAndShareViews reads
        // gameType to choose the download label. Without arguments, gameId and gameType keep their
        // defaults of 0.
        if (getArguments() != null) {
            gameId = getArguments().getInt("gameid");
            gameType = getArguments().getInt("game_type");
            fromSdk = getArguments().getBoolean("isFromSDK", false);
            sdkPackageName = getArguments().getString("SDKPackageName");
            logTag += "_" + gameId;
        }
        super.initView(savedInstanceState);
        initTopViews();
    }


    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: both download views go to onDownloadClick, and the ask button
        // opens the question list for this game.
        switch (v.getId()) {
            case R.id.download_progress:
            case R.id.fl_download:
                onDownloadClick();
                break;
            case R.id.tv_ask_questions:
                start(GameQaCollListFragment.newInstance(gameId));
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(ResultEvent event) {
        super.onEvent(event);
        // 20020 shows downloadTipView and 20021 hides it. 20030 re-runs the download monitor, and
        // it is checked separately, not as part of the else-if chain.
        if (event.getCode() == 20020) {
            if (downloadTipView != null) {
                downloadTipView.setVisibility(View.VISIBLE);
            }
        } else if (event.getCode() == 20021) {
            if (downloadTipView != null) {
                downloadTipView.setVisibility(View.GONE);
            }
        }
        if (event.getCode() == 20030) {
            //刷新下载状态
            startDownloadStatusMonitor();
        }
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only a successful result from the comment writer (request 1092) reloads comments from
        // page 1.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1092) {
                commentPage = 1;
                loadComments();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again re-reads the download state, which may have changed while the
        // page was hidden.
        if (!hidden) {
            //刷新下载状态
            startDownloadStatusMonitor();
        }
    }

    @Override
    public void onResume() {
        // Re-runs the monitor on every resume. It pairs with onStop, which clears DownloadHelper.
        super.onResume();
        //刷新下载状态
        startDownloadStatusMonitor();
    }

    @Override
    public void onStop() {
        super.onStop();
        DownloadHelper downloadHelper = DownloadHelper.INSTANCE;
        // Calls clearAll on the shared DownloadHelper. onResume and onHiddenChanged run the
        // monitor again, which registers a fresh listener for this game's task.
        downloadHelper.clearAll();
    }

    @Override
    public Object getStateEventKey() {
        return AppConstants.PAGE_GAME_DETAIL;
    }

    @Override
    protected String getStateEventTag() {
        // The tag is the game id, so state events are scoped to this particular game's page.
        return String.valueOf(gameId);
    }

    @Override
    public void onStartLoad() {
        super.onStartLoad();
        if (viewModel == null) return;
        // The first data load goes through refreshAll, the same path as swipe-to-refresh.
        refreshAll();
    }

    @Override
    public int getContainerId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_game_detail_info;
    }
}
