/*
 * Shows a user's community profile in a collapsing header above a child list of that user's
 * comments. The user id and nickname arrive through the arguments built by newInstance. The id is
 * handed to UserCommentListFragment, which does its own paging, while this fragment requests page
 * one of the same comment endpoint only to read community_info and fill the header. AppBar
 * callbacks switch the title bar between a transparent expanded look and a white collapsed look
 * that shows the nickname. For that reason, titleLayout from createToolbarView must exist before
 * those callbacks run.
 */
package com.sy277.app.core.view.community.comment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.collapsing.BaseCollapsingListFragment;
import com.sy277.app.core.callback.DataCallback;
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.community.comment.UserCommentInfoVo;
import com.sy277.app.core.vm.community.comment.CommentViewModel;
import com.sy277.app.user.UserManager;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.widget.appbar.AppBarStateListener;
import com.sy277.app.widget.imageview.ClipRoundImageView;

/**
 * 我的评论中心页面
 * 用于显示用户的用户信息、点赞数量、评论数量以及用户发布的所有评论
 */
public class UserCommentCenterFragment extends BaseCollapsingListFragment<CommentViewModel> {

    private int userId;// 用户ID
    private String userNickname;

    /**
     * Never changed here: the header request always asks for page 1 with 12 items, and only the
     * community_info part of the reply is read.
     */
    private int pageNum = 1;// 当前页码
    private int pageSize = 12;// 每页大小

    private ClipRoundImageView avatarView;// 头像
    private FrameLayout levelContainer;// 等级
    private ImageView levelIcon;
    private TextView levelText;
    private TextView nicknameText;// 昵称
    private TextView praiseCountText;// 点赞数量
    private TextView commentCountText;// 评论数量
    private TextView qaCountText;// Q&A数量
    private LinearLayout titleLayout;

    @Override
    protected View createContentView() {
        // There is no separate content view; the page is built from the collapsing header and the
        // list fragment.
        return null;
    }

    @NonNull
    @Override
    protected View createCollapsingView() {
        View collapsingView = LayoutInflater.from(_mActivity)
                .inflate(R.layout.layout_collapsing_user_comment_qa_center, null);

        ImageView userPortrait = (ImageView) collapsingView.findViewById(R.id.iv_user_portrait);
        avatarView = (ClipRoundImageView) collapsingView.findViewById(R.id.profile_image);
        levelContainer = (FrameLayout) collapsingView.findViewById(R.id.fl_user_level);
        levelIcon = (ImageView) collapsingView.findViewById(R.id.iv_user_level);
        levelText = (TextView) collapsingView.findViewById(R.id.tv_user_level);
        nicknameText = collapsingView.findViewById(R.id.tv_user_nickname);
        praiseCountText = (TextView) collapsingView.findViewById(R.id.tv_user_praise_count);
        commentCountText = (TextView) collapsingView.findViewById(R.id.tv_user_comments_count);
        qaCountText = (TextView) collapsingView.findViewById(R.id.tv_qa_count);
        LinearLayout commentCountLayout = (LinearLayout) collapsingView.findViewById(R.id.ll_layout_comment_count);

        // 隐藏Q&A数量
        qaCountText.setVisibility(View.GONE);

        return collapsingView;
    }


    /* 创建列表Fragment - 使用UserCommentListFragment显示该用户的评论列表 */
    @NonNull
    @Override
    protected BaseListFragment createListFragment() {
        // Relies on userId already being read from the arguments; with no arguments it stays 0.
        return UserCommentListFragment.newInstance(userId);
    }

    @Override
    public void onFragmentCreated(Bundle savedInstanceState) {
        // 获取传递的用户ID
        if (getArguments() != null) {
            userId = getArguments().getInt("user_id");
            userNickname = getArguments().getString("user_nickname");
        }
        // Called after the arguments are read, so userId is already set if the base setup calls
        // createListFragment.
        super.onFragmentCreated(savedInstanceState);
        initActionBar("");
        // 加载用户信息
        showSuccess();
        // The header request starts after success is shown, so the page does not wait on it; a
        // failed or empty reply just leaves the header unfilled.
        loadUserComments();
    }



    /**
     * 加载用户评论信息
     * 通过UserCommentInfoVo获取用户信息（community_info）、点赞数量、评论数量
     */
    private void loadUserComments() {
        if (mViewModel != null) {
            // 使用 getUserCommentList 接口获取用户评论信息（包括用户信息）
            mViewModel.getUserCommentList(userId, pageNum, pageSize, new DataCallback<UserCommentInfoVo>() {
                @Override
                public void onSuccess(UserCommentInfoVo userCommentInfoVo) {
                    // Any unusable reply returns silently, and onFinish still calls showSuccess.
                    if (userCommentInfoVo == null || !userCommentInfoVo.isStateOK() || userCommentInfoVo.getData() == null) {
                        return;
                    }

                    // 获取用户信息（community_info）
                    // UserCommentInfoVo.data.community_info 包含用户昵称、头像、等级、点赞数、评论数等信息
                    if (userCommentInfoVo.getData().getCommunity_info() != null) {
                        bindUserInfo(userCommentInfoVo.getData().getCommunity_info());
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs after both success and failure, keeping the page visible either way.
                    showSuccess();
                }
            });
        }
    }


    /* 绑定用户信息到UI 注意：用户信息来自 UserCommentInfoVo.data.community_info 字段 */
    private void bindUserInfo(CommunityInfoVo communityInfoVo) {
        // 加载头像 - user_icon字段
        ImageLoader.loadBorderImage(_mActivity, communityInfoVo.getUser_icon(),avatarView,R.mipmap.ic_user_login,3,R.color.white);


        // Replaces the nickname taken from the arguments, so once this reply arrives the collapsed
        // title shows the server's value.
        userNickname = communityInfoVo.getUser_nickname();
        nicknameText.setText(userNickname);

        // 绑定用户等级 - user_level字段
        levelContainer.setVisibility(View.VISIBLE);
        // The level container is made visible first, then UserManager fills its icon and text from
        // the level value.
        UserManager.setUserLevel(communityInfoVo.getUser_level(),levelIcon, levelText);

        // 绑定点赞数量 - be_praised_count字段
        praiseCountText.setText(_mActivity.getResources().getString(R.string.string_user_praise_count,String.valueOf(communityInfoVo.getBe_praised_count())));

        // 绑定评论数量 - comment_count字段
        commentCountText.setText(_mActivity.getResources().getString(R.string.string_user_comments_count,String.valueOf(communityInfoVo.getComment_count())));

        // The listener captures this reply's data, so a later bind replaces which icon the preview
        // opens.
        avatarView.setOnClickListener(v -> onAvatarClick(communityInfoVo, v));
    }


    private void onAvatarClick(CommunityInfoVo vo,View v) {
        previewImage(1,vo.getUser_icon());
    }

    /* 创建实例 */
    public static UserCommentCenterFragment newInstance(int userId, String userNickname) {
        UserCommentCenterFragment fragment = new UserCommentCenterFragment();
        Bundle args = new Bundle();
        args.putInt("user_id", userId);
        args.putString("user_nickname", userNickname);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 设置折叠状态样式
     */
    private void setCollapsedStyle() {
        // 折叠后使用白色背景
        titleLayout.setBackgroundColor(ContextCompat.getColor(_mActivity,R.color.white));
        setBackIcon(R.mipmap.ic_actionbar_back);
        setTitleLineColor(Color.LTGRAY);
        setTitleTextColor(ContextCompat.getColor(_mActivity,R.color.color_1b1b1b));
        // userNickname holds the argument value until bindUserInfo replaces it with the server's
        // value.
        setTitleText(userNickname);
    }

    /**
     * 设置展开状态样式
     */
    private void setExpandedStyle() {
        // 展开时使用透明背景
        titleLayout.setBackgroundColor(ContextCompat.getColor(_mActivity,R.color.transparent));
        setBackIcon(R.mipmap.ic_actionbar_back_white);
        setTitleLineColor(0xCCCCCC);
        // 清空标题文字
        setTitleText("");
    }

    @Override
    @NonNull
    protected View createToolbarView() {
        View titleView = LayoutInflater.from(_mActivity)
                .inflate(R.layout.layout_common_collapsing_title, null);
        View titleBottomLine = titleView.findViewById(R.id.title_bottom_line);
        // Kept as a field because both style methods and onToolbarColorChanged recolor this
        // layout.
        titleLayout=titleView.findViewById(R.id.ll_collapsing_title);
        titleBottomLine.setVisibility(View.GONE);
        return titleView;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
    /**
     * 重写颜色变化回调
     * 改变titleLayout背景色
     */
    @Override
    protected void onToolbarColorChanged(int offset, int color) {
        // The base class computes the color from the scroll offset; the same color is then applied
        // to titleLayout so its background follows the scroll.
        super.onToolbarColorChanged(offset, color);
        // 直接设置计算出的背景色
        titleLayout.setBackgroundColor(color);
    }

    /**
     * 重写AppBar状态变化回调
     * 在展开/折叠状态发生变化时更新UI
     */
    @Override
    protected void onAppBarStateChanged(AppBarStateListener.AppBarState state) {
        super.onAppBarStateChanged(state);

        // Only COLLAPSED shows the nickname, while EXPANDED and IDLE both clear the title, so the
        // name appears only when the header is fully folded.
        switch (state) {
            case EXPANDED:
                // 展开状态：透明背景，白色图标
                setExpandedStyle();
                break;
            case COLLAPSED:
                // 折叠状态：白色背景，黑色文字和图标
                setCollapsedStyle();
                break;
            case IDLE:
                // 中间状态：清空标题
                setTitleText("");
                break;
        }
    }

}
