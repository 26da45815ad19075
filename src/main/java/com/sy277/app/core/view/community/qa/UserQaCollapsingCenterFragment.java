/*
 * Shows one user's Q&A center as a collapsing header with avatar, nickname, level and verified
 * question and answer counts, above an XRecyclerView of answer invitations. initView reads user_id
 * and user_nickname, decides isSelf, builds the list and calls loadData, which asks QaViewModel
 * for the can-answer info. A successful response fills the header, rebuilds the invitation list
 * and composes a subtitle with one colored part. The same request runs again on pull-to-refresh,
 * after a login and on result event 20051. Tapping the question or answer count opens
 * UserQaCollapsingListFragment for this user, and app bar callbacks switch the toolbar between a
 * transparent expanded look and a white collapsed look titled with the nickname.
 */
package com.sy277.app.core.view.community.qa;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.base.collapsing.BaseCollapsingListFragment;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.community.qa.UserQaCanAnswerInfoVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.event.ResultEvent;
import com.sy277.app.core.util.ToastUtils;
import com.sy277.app.core.view.community.qa.holder.QaCanAnswerItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.qa.QaViewModel;
import com.sy277.app.user.UserManager;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.widget.appbar.AppBarStateListener;
import com.sy277.app.widget.imageview.ClipRoundImageView;

import java.util.List;

/**
 * 玩家问答中心
 */
public class UserQaCollapsingCenterFragment extends BaseCollapsingListFragment<QaViewModel> {

    private int userId;
    private String nickname;

    /**
     * True when userId is the logged-in user; it picks which pair of label strings
     * updateTitleLabels shows.
     */
    private boolean isSelf = false;

    private XRecyclerView recyclerView;
    /**
     * Built in initRecyclerView; bindUserInfo clears and refills it on every successful response,
     * so it must exist before the first response arrives.
     */
    private BaseRecyclerAdapter inviteAdapter;

    private LinearLayout titleLayout, questionLayout, answerLayout;
    private ImageView messageIcon, levelIcon;
    private ClipRoundImageView avatarImage;
    private TextView nicknameText, levelText;
    private TextView questionCountText, answerCountText, subTitleText, questionLabelText, answerLabelText;

    private void refreshData() {
        loadData();
    }

    private void onAvatarClick(CommunityInfoVo communityInfoVo, View view) {
        previewImage(1, communityInfoVo.getUser_icon());
    }

    /**
     * When logged in, the bundle carries the current uid and nickname. When logged out it stays
     * empty, so initView gets userId 0 from getInt, and onUserInfoChanged later fills both fields
     * from the account because the user_id key is absent.
     */
    public static UserQaCollapsingCenterFragment newSelfInstance(){
        UserQaCollapsingCenterFragment fragment=new UserQaCollapsingCenterFragment();
        Bundle bundle=new Bundle();
        if (UserManager.getInstance().isLogin()){
            int userId=UserManager.getInstance().getUserInfo().getUid();
            String nickname=UserManager.getInstance().getUserInfo().getUser_nickname();
            bundle.putInt("user_id",userId);
            bundle.putString("user_nickname",nickname);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Because user_id is always present here, a later login never replaces userId; only isSelf is
     * recomputed.
     */
    public static UserQaCollapsingCenterFragment newInstance(int userId, String nickname) {
        UserQaCollapsingCenterFragment fragment = new UserQaCollapsingCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("user_id", userId);
        bundle.putString("user_nickname", nickname);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Ends the base refresh indicator and the XRecyclerView refresh and load-more states; called
     * from onAfter together with showSuccess.
     */
    private void stopRefreshing() {
        setRefreshing(false);
        if (recyclerView != null) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }

    /**
     * Collapsed look: white bar, dark icons, light-gray divider and the nickname, which
     * bindUserInfo may have replaced with the server's value.
     */
    private void applyCollapsedStyle() {
        titleLayout.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.white));
        setBackIcon(R.mipmap.ic_actionbar_back);
        if (messageIcon != null) messageIcon.setImageResource(R.mipmap.ic_message_common);
        setTitleLineColor(Color.LTGRAY);
        setTitleTextColor(ContextCompat.getColor(_mActivity, R.color.color_1b1b1b));
        setTitleText(nickname);
    }

    /**
     * Expanded look over the header: transparent bar, white icons and an empty title.
     */
    private void applyExpandedStyle() {
        titleLayout.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.transparent));
        setBackIcon(R.mipmap.ic_actionbar_back_white);
        if (messageIcon != null) messageIcon.setImageResource(R.mipmap.ic_message_common_white);
        setTitleLineColor(0xCCCCCC);
        setTitleText("");
    }

    /**
     * The labels depend on isSelf, which is set from the arguments in initView and again after a login.
     */
    @SuppressLint("SetTextI18n")
    private void updateTitleLabels() {
        if (isSelf) {
            questionLabelText.setText(getAppString(R.string.wodetiwen));
            answerLabelText.setText(getAppString(R.string.wodehuida));
        } else {
            questionLabelText.setText(getAppString(R.string.tatadetiwen));
            answerLabelText.setText(getAppString(R.string.tatadehuida));
        }
    }

    /**
     * Fills the header from community_info when present, then rebuilds the invitation list and the
     * subtitle from answer_invite_list; the list part runs even when community_info is null.
     */
    @SuppressLint("SetTextI18n")
    private void bindUserInfo(UserQaCanAnswerInfoVo.DataBean dataBean) {
        CommunityInfoVo infoVo = dataBean.getCommunity_info();
        if (infoVo != null) {
            // Keeps the response's nickname for the collapsed title.
            nickname = infoVo.getUser_nickname();
            nicknameText.setText(infoVo.getUser_nickname());
            ImageLoader.loadImage(_mActivity, infoVo.getUser_icon(), avatarImage, R.mipmap.ic_user_login, 3, R.color.white);
            avatarImage.setOnClickListener(v -> {
                onAvatarClick(infoVo, v);
            });
            UserManager.setUserLevel(infoVo.getUser_level(), levelIcon, levelText);
            questionCountText.setText(String.valueOf(infoVo.getQuestion_verify_count()));
            answerCountText.setText(String.valueOf(infoVo.getAnswer_verify_count()));
        }

        List<UserQaCanAnswerInfoVo.AnswerInviteInfoVo> inviteInfoVoList = dataBean.getAnswer_invite_list();
        StringBuilder sb = new StringBuilder();
        // The adapter is emptied first so a repeated load replaces the earlier invitations instead
        // of appending to them.
        inviteAdapter.clear();
        inviteAdapter.notifyDataSetChanged();
        // A null or empty invitation list shows a single empty-state row (layout 2 with its own
        // image and gray text) and starts the subtitle with a different prefix string.
        if (inviteInfoVoList == null || inviteInfoVoList.isEmpty()) {
            sb.append(getAppString(R.string.huidayoujiang));
            inviteAdapter.addData(new EmptyDataVo(R.mipmap.img_empty_data_user_qa).setLayout(2).
                    setEmptyWord(getAppString(R.string.youqinghuidaweixitongpipeiwentizidongshaixuanfuhedezishenwanjiajingxinghuida)).
                    setEmptyWordColor(R.color.color_9b9b9b));
        } else {
            subTitleText.setText(getAppString(R.string.yaonihuidadanrizuigaojing100jifeno));
            sb.append(getAppString(R.string.yaonihuida));
            // Otherwise every invitation is added as a row drawn by QaCanAnswerItemHolder.
            inviteAdapter.addAll(inviteInfoVoList);
        }
        inviteAdapter.notifyDataSetChanged();

        sb.append(getAppString(R.string.doudanrizuigaojiang));

        // The colored range is taken from the builder length just before and just after the
        // jifen100 string, so only that piece is colored; e.g. a 12-character prefix and a
        // 5-character piece give a span from 12 to 17. Changing any appended string moves the
        // range with it.
        int startIndex = sb.toString().length();
        sb.append(getAppString(R.string.jifen100));
        int endIndex = sb.toString().length();
        sb.append(getAppString(R.string.oooo));

        SpannableString spanString = new SpannableString(sb.toString());
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.color_main));
        // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the range start take the color and text
        // inserted at the end not; the color comes from color_main.
        spanString.setSpan(span, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        subTitleText.setText(spanString);
    }

    private void requestCanAnswerList() {
        // No request is sent when there is no view model.
        if (viewModel == null) return;
        ((QaViewModel) viewModel).getUserQaCanAnswerInfo(userId, new DataCallback<UserQaCanAnswerInfoVo>() {
            @Override
            public void onSuccess(UserQaCanAnswerInfoVo vo) {
                // Only an OK state with data is bound; a non-OK state toasts the server message,
                // and a null response changes nothing.
                if (vo != null) {
                    if (vo.isStateOK()) {
                        if (vo.getData() != null) {
                            bindUserInfo(vo.getData());
                        }
                    } else {
                        ToastUtils.show(vo.getMsg());
                    }
                }
            }

            @Override
            public void onAfter() {
                // Placed in onAfter rather than onSuccess, so the loading state and both refresh
                // indicators also end for a non-OK or null response.
                super.onAfter();
                showSuccess();
                stopRefreshing();
            }
        });
    }

    private void loadData() {
        requestCanAnswerList();
    }

    private void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(_mActivity);
        recyclerView.setLayoutManager(llm);

        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder<>();
        // Rows are chosen by item class: EmptyDataVo goes to the empty-state holder and
        // AnswerInviteInfoVo to QaCanAnswerItemHolder; no other class is registered.
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));

        builder.register(UserQaCanAnswerInfoVo.AnswerInviteInfoVo.class, new QaCanAnswerItemHolder(_mActivity));
        // 构建BaseRecyclerAdapter
        inviteAdapter = builder.build();
        // Stores this fragment on the adapter under R.id.tag_fragment, so code holding the adapter
        // can reach it by that key.
        inviteAdapter.putExtra(R.id.tag_fragment, this);
        recyclerView.setAdapter(inviteAdapter);
        // XRecyclerView's own pull-refresh and load-more are off; refreshing goes through the base
        // refresh listener set in initView and ends in stopRefreshing.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
    }

    private void onQuestionsClick(View view) {
        // Questions open the list with type 2 and answers with type 1, both for this userId.
        start(UserQaCollapsingListFragment.newInstance(2,userId));
    }

    private void onAnswersClick(View view) {
        start(UserQaCollapsingListFragment.newInstance(1,userId));
    }

    @Override
    protected void onUserInfoChanged() {
        super.onUserInfoChanged();

        // Nothing happens on logout. After a login, an instance made by newSelfInstance while
        // logged out has no user_id key, so it takes the account's uid and nickname; any instance
        // then recomputes isSelf, reloads and refreshes the labels.
        if (UserManager.getInstance().isLogin()) {
            if (getArguments() != null && !getArguments().containsKey("user_id")) {
                userId = UserManager.getInstance().getUserInfo().getUid();
                nickname = UserManager.getInstance().getUserInfo().getUser_nickname();
            }
            isSelf = UserManager.getInstance().isCurrentUser(userId);
            loadData();//刷新一下列表
            updateTitleLabels();
        }
    }

    @Override
    @NonNull
    protected View createCollapsingView() {
        View collapsingView = LayoutInflater.from(_mActivity).
                inflate(R.layout.layout_collapsing_user_qa_center, null);
        LinearLayout llCommunity = collapsingView.findViewById(R.id.ll_community);
        avatarImage = collapsingView.findViewById(R.id.profile_image);
        nicknameText = collapsingView.findViewById(R.id.tv_user_nickname);
        FrameLayout flUserLevel = collapsingView.findViewById(R.id.fl_user_level);
        levelIcon = collapsingView.findViewById(R.id.iv_user_level);
        levelText = collapsingView.findViewById(R.id.tv_user_level);
        questionLayout = collapsingView.findViewById(R.id.ll_user_question);
        questionCountText = collapsingView.findViewById(R.id.tv_user_question_count);
        answerLayout = collapsingView.findViewById(R.id.ll_user_answer);
        answerCountText = collapsingView.findViewById(R.id.tv_user_answer_count);
        subTitleText = collapsingView.findViewById(R.id.tv_sub_title);
        questionLabelText = collapsingView.findViewById(R.id.tv_user_question);
        answerLabelText = collapsingView.findViewById(R.id.tv_user_answer);
        // The labels are set as soon as their views exist, from the current value of isSelf.
        updateTitleLabels();

        questionLayout.setOnClickListener(this::onQuestionsClick);
        answerLayout.setOnClickListener(this::onAnswersClick);

        return collapsingView;
    }

    @Override
    protected View createContentView() {
        // The content area is a bare XRecyclerView, configured later in initRecyclerView.
        recyclerView = new XRecyclerView(_mActivity);
        return recyclerView;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // getInt gives 0 when user_id is absent, as with newSelfInstance while logged out.
            userId = getArguments().getInt("user_id");
            nickname = getArguments().getString("user_nickname");
            // Ownership is decided here and recomputed after a login in onUserInfoChanged, which
            // also refreshes the labels.
            isSelf=UserManager.getInstance().isCurrentUser(userId);
        }
        super.initView(savedInstanceState);

        initTitle("");//设置初次显示的标题

        // The adapter must exist before loadData, because the response handler clears and fills
        // it.
        initRecyclerView();

        //开启刷新
        setRefreshListener(this::refreshData);

        loadData();
    }

    @NonNull
    @Override
    protected View createToolbarView() {
        View toolbarView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_common_collapsing_title, null);
        View titleBottomLine = toolbarView.findViewById(R.id.title_bottom_line);
        titleLayout = toolbarView.findViewById(R.id.ll_collapsing_title);

        FrameLayout rightLayout = toolbarView.findViewById(R.id.fl_title_right);

        titleBottomLine.setVisibility(View.GONE);

        return toolbarView;
    }

    @Override
    protected void onToolbarColorChanged(int offsetRatio, int colorChanged) {
        super.onToolbarColorChanged(offsetRatio, colorChanged);
        // Between the expanded and collapsed states the title background follows the color the
        // base computes for the scroll offset.
        titleLayout.setBackgroundColor(colorChanged);
    }

    @Override
    protected void onAppBarStateChanged(AppBarStateListener.AppBarState newState) {
        super.onAppBarStateChanged(newState);
        // IDLE only clears the title; EXPANDED and COLLAPSED apply the full styles.
        switch (newState) {
            case EXPANDED:
                //完全显示还原时==>将标题颜色和工具栏背景色变透明
                applyExpandedStyle();
                break;
            case COLLAPSED:
                applyCollapsedStyle();
                break;
            case IDLE:
                setTitleText("");
                break;
        }
    }

    @Override
    public void onEvent(ResultEvent event) {
        super.onEvent(event);
        switch (event.getCode()) {
            // Result event code 20051 reloads the center; other codes get only the handling in
            // super.onEvent.
            case 20051:
                loadData();
                break;
        }
    }

    @Override
    protected boolean isRefreshEnabled() {
        // Turns on the base refresh, whose listener set in initView is refreshData.
        return true;
    }

    @Override
    protected boolean isListFragmentMode() {
        // Paired with createContentView, which supplies the XRecyclerView as this page's content.
        return false;
    }

    @NonNull
    @Override
    protected BaseListFragment createListFragment() {
        return null;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

}
