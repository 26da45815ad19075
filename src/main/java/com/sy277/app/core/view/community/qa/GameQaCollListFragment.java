/*
 * Builds one game's Q&A page on a collapsing layout. The header shows the game's icon, name and
 * counts, the toolbar holds the back, message and my-Q&A controls, a floating ask button is added
 * over the content, and a GameQaChildListFragment supplies the list. loadQaData asks the view
 * model for a page by gameId, binds the header from page 1 only, hands every page to the child
 * list and, in onFinish, ends the loading and refresh state. Pull-to-refresh, becoming visible
 * while logged in, event 20050 and OK results for requests 1110 and 1126 all go through
 * refreshChildList to the child's reloadList.
 */
package com.sy277.app.core.view.community.qa;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.collapsing.BaseCollapsingListFragment;
import com.sy277.app.core.event.ResultEvent;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.community.qa.QAListVo;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.community.qa.list.GameQaChildListFragment;
import com.sy277.app.core.vm.community.qa.QaViewModel;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.user.UserManager;
import com.sy277.app.utils.CommonUtil;
import com.sy277.app.widget.appbar.AppBarStateListener;

public class GameQaCollListFragment extends BaseCollapsingListFragment<QaViewModel> {
    /**
     * Comes from the "gameid" argument; every request and the ask page use it.
     */
    private int gameId;
    private LinearLayout collapsingLayout;
    private ImageView gameIcon;//游戏图片
    private TextView gameNameText;//游戏名称
    private TextView playCountText;//参与人数
    private TextView qaCountText;//答疑数量
    private TextView aboutQaText;//关于问答
    private LinearLayout titleLayout;//标题信息布局
    private ImageView backButton; //返回按钮
    private TextView titleText;//标题
    private TextView subTitleText;//副标题
    private ImageView messageIcon;//消息按钮
    private TextView titleBottomLine;//标题底部线条
    private TextView userQaText;//我的问答
    private RelativeLayout userQaContainer;//我的提问布局容器
    /**
     * Set in createListFragment; until then it is null, so every use checks for null first.
     */
    private GameQaChildListFragment childListFragment;
    private RelativeLayout floatContainer;
    private TextView askQuestionsText;
    private FrameLayout containerLayout;
    /**
     * playCount, can and gameName are filled by bindGameInfo from page 1. Before that, can is
     * false, gameName is null and playCount is 0.
     */
    private int playCount;
    private boolean can = false;
    private String gameName;

    /**
     * The "gameid" key must match the key initView reads.
     */
    public static GameQaCollListFragment newInstance(int gameid) {
        GameQaCollListFragment fragment = new GameQaCollListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gameid", gameid);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onAboutGameClick(View v) {
        openRulePage();
    }

    private void onBackClick(View v) {
        pop();
    }

    private void onMessageClick(View v) {
        openMessageCenter();
    }

    private void onUserQaClick(View v) {
        // Nothing opens unless isLoggedIn returns true.
        if (isLoggedIn()) {
            start(UserQaCollapsingCenterFragment.newSelfInstance());
        }
    }

    private void onReloadData() {
        refreshChildList();
    }

    private void bindGameInfo(GameInfoVo gameInfo) {
        // Only a can_question value of exactly 1 allows asking; any other value makes onAskClick
        // show a toast.
        can = gameInfo.getCan_question() == 1;
        ImageLoader.loadImage(_mActivity, gameInfo.getGameicon(), gameIcon);
        gameNameText.setText(gameInfo.getGamename());
        gameName = gameInfo.getGamename();
        subTitleText.setText(gameInfo.getGamename());
        playCount = gameInfo.getPlay_count();
        /*设置游戏参与人数*/
        String playCountStr = CommonUtil.formatCount(gameInfo.getPlay_count());
        SpannableString playCoutSpan = new SpannableString(getAppString(R.string.you3) + playCountStr + getAppString(R.string.renwanguogaiyouxi));
        // The span starts at fixed index 1 and is as long as the formatted count, so a
        // three-character count is coloured over [1, 4).
        int start = 1;
        int end = start + playCountStr.length();
        playCoutSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.color_main)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        playCountText.setText(playCoutSpan);
        // The participant text is built and then hidden, so it is not shown.
        playCountText.setVisibility(View.GONE);
        /*设置游戏问题数量和回答数量*/
        String questionCountStr = CommonUtil.formatCount(gameInfo.getQuestion_count());
        String answerCountStr = CommonUtil.formatCount(gameInfo.getAnswer_count());
        StringBuilder sb = new StringBuilder();
        sb.append(getAppString(R.string.gong));
        // Each span offset is taken from the builder length just before its number is appended. If
        // the first string is 1 character, the question count is "12" and the middle string is 4
        // characters, the spans are [1, 3) and [7, 7 + answer length).
        start = sb.length();
        end = start + questionCountStr.length();
        sb.append(questionCountStr);
        sb.append(getAppString(R.string.tiaotiwendou));
        int start2 = sb.length();
        int end2 = start2 + answerCountStr.length();
        sb.append(answerCountStr);
        sb.append(getAppString(R.string.gehuida));
        SpannableString qaSpan = new SpannableString(sb.toString());
        qaSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.color_232323)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        qaSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.color_232323)), start2, end2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        qaCountText.setText(qaSpan);
    }

    private void addFloatingAskView() {
        LayoutInflater inflater = LayoutInflater.from(_mActivity);
        // The view is inflated without a parent, so its layout params are built by hand below.
        View floatView = inflater.inflate(R.layout.layout_collapsing_game_qa_float, null);
        floatContainer = (RelativeLayout) floatView.findViewById(R.id.ll_container);
        askQuestionsText = (TextView) floatView.findViewById(R.id.tv_ask_questions);

        GradientDrawable gradient = new GradientDrawable();
        // Radius and margin are in dp scaled by density; at density 3 the radius is 144px and the
        // bottom margin is 108px.
        gradient.setCornerRadius(density * 48f);
        gradient.setColor(Color.parseColor("#DA333333"));
        floatContainer.setBackground(gradient);

        askQuestionsText.setOnClickListener(v -> onAskClick(v));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the bar spans the width at its own
        // height and sits at the bottom.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.setMargins(0, 0, 0, (int) (36 * density));
        floatView.setLayoutParams(layoutParams);
        // containerLayout is looked up in initView just before this call. If the lookup finds
        // nothing, the floating view is not added.
        if (containerLayout != null) {
            // Index 1 places the view just after the container's first child, so it draws above
            // that child.
            containerLayout.addView(floatView, 1);
        }
    }

    private void onAskClick(View v) {
        if (isLoggedIn()) {
            // The login check runs first, and then the can flag from bindGameInfo decides between
            // a toast and the question editor.
            if(!can){//当前游戏不可提问
                ToastUtils.showToast(_mActivity,getAppString(R.string.rangdashenxiuxihuiershaodengzailaiwenwenne));
                return;
            }
            start(GameQuestionEditFragment.newInstance(gameId, gameName, playCount));
        }
    }

    @Override
    protected void onSupportVisible() {
        super.onSupportVisible();
        // Only a logged-in user triggers a reload each time the page becomes visible.
        if(UserManager.getInstance().isLogin()){
            refreshChildList();
        }
    }

    @NonNull
    @Override
    protected View createCollapsingView() {
        LayoutInflater inflater = LayoutInflater.from(_mActivity);
        View basicView = inflater.inflate(R.layout.layout_collapsing_game_qa, null);
        collapsingLayout = (LinearLayout) basicView.findViewById(R.id.ll_collapsing_layout);
        gameIcon = (ImageView) basicView.findViewById(R.id.iv_game_icon);
        gameNameText = (TextView) basicView.findViewById(R.id.tv_game_name);
        playCountText = (TextView) basicView.findViewById(R.id.tv_game_play_count);
        qaCountText = (TextView) basicView.findViewById(R.id.tv_qa_count);
        aboutQaText = (TextView) basicView.findViewById(R.id.tv_about_game_qa);

        LinearLayout.LayoutParams collapsingLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        // The top margin is 48dp plus the status bar height; at density 3 with a 72px status bar
        // that is 216px.
        collapsingLayoutParams.setMargins(0,
                (int) (48 * density) + ScreenUtils.getStatusBarHeight(_mActivity), 0, 0);
        collapsingLayout.setLayoutParams(collapsingLayoutParams);


        GradientDrawable aboutQaDrawable = new GradientDrawable();
        aboutQaDrawable.setColor(Color.parseColor("#14288DFF"));
        aboutQaDrawable.setCornerRadius(density * 48f);
        aboutQaText.setBackground(aboutQaDrawable);
        aboutQaText.setOnClickListener(this::onAboutGameClick);

        return basicView;
    }

    @NonNull
    @Override
    protected BaseListFragment createListFragment() {
        childListFragment = new GameQaChildListFragment();
        return childListFragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // gameId is read before super.initView, so it is already set when the base setup runs.
            gameId = getArguments().getInt("gameid");
        }
        super.initView(savedInstanceState);
        // The lookup comes after super.initView, and addFloatingAskView depends on this field.
        containerLayout = (FrameLayout) findViewById(R.id.fl_container);
        // With refresh enabled, a pull reloads the child list and does not call loadQaData
        // directly.
        setRefreshListener(this::onReloadData);
        addFloatingAskView();
    }

    @NonNull
    @Override
    protected View createToolbarView() {
        LayoutInflater inflater = LayoutInflater.from(_mActivity);
        View toolbarView = inflater.inflate(R.layout.layout_collapsing_game_qa_appbar, null);
        titleLayout = (LinearLayout) toolbarView.findViewById(R.id.ll_collapsing_title);
        backButton = (ImageView) toolbarView.findViewById(R.id.iv_back);
        titleText = (TextView) toolbarView.findViewById(R.id.tv_title);
        subTitleText = (TextView) toolbarView.findViewById(R.id.tv_sub_title);
        messageIcon = (ImageView) toolbarView.findViewById(R.id.iv_message);
        titleBottomLine = (TextView) toolbarView.findViewById(R.id.title_bottom_line);
        userQaText = (TextView) toolbarView.findViewById(R.id.tv_user_qa);
        userQaContainer = (RelativeLayout) toolbarView.findViewById(R.id.fl_user_qa);

        backButton.setOnClickListener(this::onBackClick);
        titleText.setText(getAppString(R.string.wanjiawendaqu));
        messageIcon.setOnClickListener(this::onMessageClick);
        userQaText.setOnClickListener(this::onUserQaClick);

        GradientDrawable userQaContainerGradient = new GradientDrawable();
        userQaContainerGradient.setCornerRadius(density * 4);
        userQaContainerGradient.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        userQaContainerGradient.setColors(new int[]{
                ContextCompat.getColor(_mActivity, R.color.color_c8c8c8),
                ContextCompat.getColor(_mActivity, R.color.color_757575)
        });
        userQaContainer.setBackground(userQaContainerGradient);

        GradientDrawable userQaTextGradient = new GradientDrawable();
        userQaTextGradient.setCornerRadius(density * 4);
        userQaTextGradient.setColor(ContextCompat.getColor(_mActivity, R.color.white));
        userQaText.setBackground(userQaTextGradient);

        return toolbarView;
    }

    @Override
    protected void onToolbarColorChanged(int alpha, int color) {
        super.onToolbarColorChanged(alpha, color);
        // After the base handling, the title layout is set back to white, whatever alpha and
        // colour were passed.
        titleLayout.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.white));
    }

    @Override
    protected void onAppBarStateChanged(AppBarStateListener.AppBarState state) {
        super.onAppBarStateChanged(state);
        // The game-name subtitle and its bottom line show only in the COLLAPSED state; IDLE and
        // EXPANDED both hide them.
        switch (state) {
            case IDLE:
                subTitleText.setVisibility(View.GONE);
                titleBottomLine.setVisibility(View.GONE);
                break;
            case COLLAPSED:
                subTitleText.setVisibility(View.VISIBLE);
                titleBottomLine.setVisibility(View.VISIBLE);
                break;
            case EXPANDED:
                subTitleText.setVisibility(View.GONE);
                titleBottomLine.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onEvent(ResultEvent event) {
        super.onEvent(event);
        // Other event codes are left to the base class alone.
        if (event.getCode() == 20050) {
            refreshChildList();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Both the OK result and one of the two request codes are needed; any other combination
        // does not reload.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1110 || requestCode == 1126) {
                refreshChildList();
            }
        }
    }


    public void loadQaData(int page, int size) {

        // With no view model nothing is requested, and onFinish does not run, so loading and
        // refresh state stay as they are.
        if (viewModel != null) {
            viewModel.requestQaList(gameId, page, size, new DataCallback<QAListVo>() {
                @Override
                public void onSuccess(QAListVo data) {
                    if (data != null) {
                        if (data.isStateOK()) {
                            GameInfoVo gameInfo = data.getData();
                            if (gameInfo != null) {
                                // Only page 1 updates the header and the ask state, so later pages
                                // do not rebind them.
                                if (page == 1) {
                                    bindGameInfo(gameInfo);
                                }
                                if (childListFragment != null) {
                                    childListFragment.showQuestionList(gameInfo);
                                }
                            }
                        } else {
                            // A response that is not OK shows its message, while a null response
                            // or null game info is silently ignored.
                            ToastUtils.showError(_mActivity, data.getMsg());
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // This cleanup is in onFinish, so it runs on the error path as well as on
                    // success.
                    hideLoading();
                    setRefreshing(false);
                    if (childListFragment != null) {
                        childListFragment.refreshList();
                    }
                }
            });
        }
    }

    public void refreshChildList() {
        if (childListFragment != null) childListFragment.reloadList();
    }

    @Override
    protected View createContentView() {
        return null;
    }

    /**
     * Always requests page 1, which also rebinds the header.
     */
    public void loadFirstPage(int size) {
        loadQaData(1, size);
    }


    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
