/*
 * Binds one reply row in a comment-detail list, showing the author's avatar, nickname, level,
 * time, reply text and like counter. Avatar, nickname and addressee taps open a user page through
 * mFragment.start. Tapping the reply text or the like button is passed to the host only when
 * mFragment is a CommentDetailFragment. The text is one SpannableString with two clickable spans:
 * an optional "reply to" prefix and the body.
 */
package com.sy277.app.core.view.community.comment.holder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.community.comment.CommentInfoVo;
import com.sy277.app.core.view.community.comment.CommentDetailFragment;
import com.sy277.app.core.view.community.user.CommunityUserFragment;
import com.sy277.app.user.UserManager;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.utils.CommonUtil;
import com.sy277.app.widget.imageview.ClipRoundImageView;

public class CommentDetailReplyHolder extends BaseItemHolder<CommentInfoVo.ReplyInfoVo,CommentDetailReplyHolder.ViewHolder> {
    public CommentDetailReplyHolder(Context context) {
        super(context);
    }

    private void onNicknameClick(CommunityInfoVo vo, View v) {
        openUserPage(vo.getUser_id());
    }

    private void onPraiseClick(CommentInfoVo.ReplyInfoVo vo, View v) {
        praiseReply(vo.getRid());
    }

    /**
     * Does nothing unless the holder's fragment is a CommentDetailFragment, so the same holder can
     * sit in other hosts without crashing.
     */
    private void onReplyContentClick(CommentInfoVo.ReplyInfoVo vo) {
        if (mFragment != null && mFragment instanceof CommentDetailFragment) {
            ((CommentDetailFragment) mFragment).replyTo(vo);
        }
    }

    private void praiseReply(int rid) {
        if (mFragment != null && mFragment instanceof CommentDetailFragment) {
            ((CommentDetailFragment) mFragment).likeComment(rid);
        }
    }

    private void openUserPage(int user_id) {
        if (mFragment != null) {
            mFragment.start(CommunityUserFragment.newInstance(user_id));
        }
    }

    private void onAvatarClick(CommunityInfoVo vo, View v) {
        openUserPage(vo.getUser_id());
    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull CommentInfoVo.ReplyInfoVo data) {
        CommunityInfoVo vo = data.getCommunity_info();
        // With no community info, this bind leaves the avatar, nickname and level views and their
        // listeners untouched.
        if (vo != null) {
            ImageLoader.load(mContext, vo.getUser_icon(), holder.avatarView, R.mipmap.ic_user_login);
            holder.nicknameView.setText(vo.getUser_nickname());
            holder.levelLayout.setVisibility(View.VISIBLE);
            UserManager.setUserLevel(vo.getUser_level(), holder.levelIcon, holder.levelText);
            holder.avatarView.setOnClickListener(v -> onAvatarClick(vo, v));
            holder.nicknameView.setOnClickListener(v -> onNicknameClick(vo, v));
        }
        try {
            // reply_time is treated as seconds and scaled to milliseconds, e.g. 90 becomes 90000.
            // The long literal makes the product long, so large second counts cannot overflow int.
            long time = data.getReply_time() * 1000L;
            holder.timeView.setText(CommonUtil.formatTime(time,"MM-dd HH:mm"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommunityInfoVo toUser = data.getTo_community_info();
        // A missing addressee gives id 0 and an empty prefix, so no prefix span is added below.
        int toUserId = (toUser == null ? 0 : toUser.getUser_id());
        String replyTo = (toUser == null ? "" : toUser.getUser_nickname());
        boolean hasPrefix = false;
        // An empty addressee nickname also skips the prefix, even when toUser exists.
        if (!TextUtils.isEmpty(replyTo)) {
            // The prefix is the huifuat string, then the nickname, then a colon, and it is placed
            // before the reply text.
            replyTo = getString(R.string.huifuat) + replyTo + ":";
            hasPrefix = true;
        }
        String reply = data.getContent();
        SpannableString ss = new SpannableString(replyTo + reply);
        int replyColor = ContextCompat.getColor(mContext, R.color.color_336ba7);
        if (hasPrefix) {
            // These are copied into local variables that are never reassigned, so the anonymous
            // span can capture them.
            int userId = toUserId;
            int len = replyTo.length();
            int color = replyColor;
            // The span runs from offset 2 to the end of the prefix, so the first two prefix
            // characters are neither coloured nor clickable. With a 10-character prefix it covers
            // offsets 2 to 9, which hold the addressee nickname and the colon.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(color);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    openUserPage(userId);
                }
            }, 2, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // The body span starts where the prefix ends, at 0 when there is no prefix, and runs to
        // the end of the text. Tapping anywhere in the body therefore starts a reply to this item.
        int len = replyTo.length();
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                onReplyContentClick(data);
            }
        }, len, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // ClickableSpan.onClick fires only when the TextView uses a link movement method.
        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        holder.contentView.setText(ss);

        holder.praiseView.setText(String.valueOf(data.getLike_count()));
        // A me_like value of 1 marks the reply as already liked. The button then uses the main
        // colour and the selected icon, and it is disabled so the reply cannot be liked twice. Any
        // other value restores the unliked look and enables the button.
        if (data.getMe_like() == 1) {
            holder.praiseView.setTextColor(ContextCompat.getColor(mContext, R.color.color_main));
            holder.praiseView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_new_game_comment_like_select), null, null, null);
            holder.praiseView.setEnabled(false);
        } else {
            holder.praiseView.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
            holder.praiseView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_new_game_comment_like), null, null, null);
            holder.praiseView.setEnabled(true);
        }
        // The listener is set in both cases, but a disabled view does not deliver clicks.
        holder.praiseView.setOnClickListener(v -> onPraiseClick(data, v));

    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_comment_detail_reply;
    }

    /**
     * Looks up each child of the row layout by id once when the holder is built, and casts each
     * one to the view type this binder uses.
     */
    public class ViewHolder extends AbsHolder{
        private ClipRoundImageView avatarView;
        private TextView nicknameView;
        private TextView contentView;
        private TextView timeView;
        private TextView praiseView;
        private FrameLayout levelLayout;
        private ImageView levelIcon;
        private TextView levelText;
        public ViewHolder(View itemView) {
            super(itemView);

            avatarView = (ClipRoundImageView) findView(R.id.civ_portrait);
            nicknameView = (TextView) findView(R.id.tv_user_nickname_1);
            contentView = (TextView) findView(R.id.tv_comment_reply);
            timeView = (TextView) findView(R.id.tv_comment_time);
            praiseView = (TextView) findView(R.id.tv_reply_praise);
            levelLayout = (FrameLayout) findView(R.id.fl_user_level);
            levelIcon = (ImageView) findView(R.id.iv_user_level);
            levelText = (TextView) findView(R.id.tv_user_level);
        }
    }
}
