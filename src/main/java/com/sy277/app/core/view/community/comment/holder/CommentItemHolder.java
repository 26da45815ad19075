/*
 * Binds a comment row for the comment tab of a game detail page. Likes and replies work only when
 * the holder's fragment is a GameDetailInfoFragment. Otherwise page() returns null and those taps
 * do nothing. A like goes straight to the page after a login check. A reply opens a bottom dialog
 * whose send button hands the text, the dialog and the comment id to the page's submitReply. Up to
 * SHOWN_REPLIES replies are drawn as plain text lines, rebuilt on every bind.
 */
package com.sy277.app.core.view.community.comment.holder;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.community.comment.CommentInfoVo;
import com.sy277.app.core.view.game.GameDetailInfoFragment;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.utils.CommonUtil;

/**
 * A comment in the game detail's comment tab: author, time, text, its first replies, a like
 * button and a reply button (a dialog with the reply's text).
 */
public class CommentItemHolder extends BaseItemHolder<CommentInfoVo.DataBean, CommentItemHolder.ViewHolder> {

    /**
     * Caps the inline replies: a comment with 7 replies shows 3, one with 2 shows 2. The reply
     * button still shows the full reply_count.
     */
    private static final int SHOWN_REPLIES = 3;

    public CommentItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull CommentInfoVo.DataBean data) {
        CommunityInfoVo user = data.getCommunity_info();
        // A missing community_info gives a null url and an empty nickname instead of failing.
        ImageLoader.loadImage(context, user == null ? null : user.getUser_icon(), holder.icon, R.mipmap.ic_placeholder);
        holder.nickname.setText(user == null ? "" : user.getUser_nickname());
        holder.time.setText(CommonUtil.formatTime(data.getAdd_time() * 1000L));
        holder.content.setText(data.getContent());

        holder.like.setText(String.valueOf(data.getLike_count()));
        holder.like.setCompoundDrawablesWithIntrinsicBounds(data.getMe_like() == 1
                ? R.mipmap.ic_comment_praise_select : R.mipmap.ic_comment_praise, 0, 0, 0);
        holder.like.setOnClickListener(v -> {
            GameDetailInfoFragment page = page();
            // Login is checked last, so only a not-yet-liked comment on a game detail page can
            // prompt it.
            if (page != null && data.getMe_like() != 1 && page.checkLogin()) page.likeComment(data.getCid());
        });
        holder.reply.setText(context.getString(R.string.gd_reply_count, data.getReply_count()));
        holder.reply.setOnClickListener(v -> {
            GameDetailInfoFragment page = page();
            // The dialog opens only after checkLogin passes.
            if (page != null && page.checkLogin()) showReplyDialog(page, data.getCid());
        });

        // Clears the previous binding's lines, so a recycled row does not stack replies from two
        // comments.
        holder.replies.removeAllViews();
        // The smaller of the cap and the list size. A null list gives 0, which hides the area and
        // skips the loop.
        int shown = data.getReply_list() == null ? 0 : Math.min(SHOWN_REPLIES, data.getReply_list().size());
        holder.replies.setVisibility(shown == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < shown; i++) {
            CommentInfoVo.ReplyInfoVo reply = data.getReply_list().get(i);
            TextView line = new TextView(context);
            line.setTextSize(13);
            // A reply without author info shows as "：" followed by the text, with an empty name
            // before the full-width colon.
            String name = reply.getCommunity_info() == null ? "" : reply.getCommunity_info().getUser_nickname();
            line.setText(name + "：" + reply.getContent());
            holder.replies.addView(line);
        }
    }

    /**
     * Returns the host fragment only when it is a GameDetailInfoFragment, otherwise null.
     */
    private GameDetailInfoFragment page() {
        return fragment instanceof GameDetailInfoFragment ? (GameDetailInfoFragment) fragment : null;
    }

    /** A bottom dialog with a text field; the page sends the reply and closes it on success. */
    private void showReplyDialog(GameDetailInfoFragment page, int cid) {
        // A new dialog is built on the page's activity on every tap of the reply button.
        Dialog dialog = new Dialog(page.getActivity());
        // Inflated with no parent. The window layout below sets the full width and a height that
        // wraps the content.
        View view = LayoutInflater.from(page.getActivity()).inflate(R.layout.layout_dialog_edit_comment, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // The window is checked for null before it is sized, and it is pinned to the bottom of the
        // screen.
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        EditText input = view.findViewById(R.id.et_comment);
        TextView send = view.findViewById(R.id.tv_comment_release);
        send.setOnClickListener(v -> {
            // The text is trimmed, so input of only spaces becomes empty. Then the tap sends
            // nothing and the dialog stays open.
            String content = input.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) page.submitReply(dialog, v, content, "", cid);
        });
        dialog.show();
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_comment;
    }

    /**
     * Looks up the views of item_game_comment once for each inflated row, including the reply
     * container that bindItem refills.
     */
    public class ViewHolder extends AbsHolder {
        private final ImageView icon;
        private final TextView nickname;
        private final TextView time;
        private final TextView content;
        private final LinearLayout replies;
        private final TextView like;
        private final TextView reply;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = findView(R.id.iv_user_icon);
            nickname = findView(R.id.tv_user_nickname);
            time = findView(R.id.tv_comment_time);
            content = findView(R.id.tv_comment_content);
            replies = findView(R.id.ll_reply_list);
            like = findView(R.id.tv_comment_like);
            reply = findView(R.id.tv_comment_reply);
        }
    }
}
