/*
 * Binds one comment into the shared comment row layout for a user's own comment list, showing the
 * game where an author would go. Taps reach two pages. The holder's fragment opens the game detail
 * and the comment detail. Likes go to the list page stored in the adapter tags under
 * tag_sub_fragment. The holder never changes the like count or icon itself after a tap. The reply
 * list area of the layout stays hidden.
 */
package com.sy277.app.core.view.community.comment.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.community.comment.CommentInfoVo;
import com.sy277.app.core.view.community.comment.CommentDetailFragment;
import com.sy277.app.core.view.community.comment.UserCommentListFragment;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.utils.CommonUtil;

/**
 * A comment in a user's comment centre: the game it is about (tap → game detail), time, text,
 * like (through the list page, tag_sub_fragment) and reply count; tapping the row opens the
 * comment's detail.
 */
public class CommentCenterItemHolder extends BaseItemHolder<CommentInfoVo.DataBean, CommentCenterItemHolder.ViewHolder> {

    public CommentCenterItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull CommentInfoVo.DataBean data) {
        // The game icon and name fill the avatar and nickname slots of the layout, and
        // ic_placeholder is passed as the fallback image.
        ImageLoader.loadImage(context, data.getGameicon(), holder.icon, R.mipmap.ic_placeholder);
        holder.name.setText(data.getGamename());
        // One listener serves both the icon and the name, and it does nothing while the holder has
        // no fragment.
        View.OnClickListener openGame = v -> {
            if (fragment != null) fragment.goGameDetail(data.getGameid(), 0);
        };
        holder.icon.setOnClickListener(openGame);
        holder.name.setOnClickListener(openGame);
        // add_time is in seconds and formatTime takes milliseconds, so 1700000000 becomes
        // 1700000000000. The 1000L makes the product a long, so it cannot overflow int.
        holder.time.setText(CommonUtil.formatTime(data.getAdd_time() * 1000L));
        holder.content.setText(data.getContent());
        // The centre row shows no replies, so the reply area inside the shared layout is hidden on
        // every bind.
        holder.replies.setVisibility(View.GONE);

        holder.like.setText(String.valueOf(data.getLike_count()));
        // A me_like of 1 marks a comment the current user has already liked and draws the selected
        // praise icon on the left. Any other value draws the plain icon.
        holder.like.setCompoundDrawablesWithIntrinsicBounds(data.getMe_like() == 1
                ? R.mipmap.ic_comment_praise_select : R.mipmap.ic_comment_praise, 0, 0, 0);
        holder.like.setOnClickListener(v -> {
            // The list page is looked up at tap time. The like is sent only if the comment is not
            // yet liked, the tag holds a UserCommentListFragment and checkLogin passes. Because of
            // the order of the checks, checkLogin is never called for a liked comment or a wrong
            // tag.
            Object list = tags.get(R.id.tag_sub_fragment);
            if (data.getMe_like() != 1 && list instanceof UserCommentListFragment
                    && ((UserCommentListFragment) list).checkLogin()) {
                ((UserCommentListFragment) list).likeComment(data.getCid());
            }
        });
        // gd_reply_count is a format string that takes the reply count as its argument.
        holder.reply.setText(context.getString(R.string.gd_reply_count, data.getReply_count()));
        // Tapping the reply count or anywhere else on the row opens the detail page for this
        // comment's cid.
        View.OnClickListener openDetail = v -> {
            if (fragment != null) fragment.start(CommentDetailFragment.newInstance(data.getCid()));
        };
        holder.reply.setOnClickListener(openDetail);
        holder.itemView.setOnClickListener(openDetail);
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
     * Looks up the views of item_game_comment once for each inflated row. The ids keep their
     * user-centred names even though this row fills them with game data.
     */
    public class ViewHolder extends AbsHolder {
        private final ImageView icon;
        private final TextView name;
        private final TextView time;
        private final TextView content;
        private final LinearLayout replies;
        private final TextView like;
        private final TextView reply;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = findView(R.id.iv_user_icon);
            name = findView(R.id.tv_user_nickname);
            time = findView(R.id.tv_comment_time);
            content = findView(R.id.tv_comment_content);
            replies = findView(R.id.ll_reply_list);
            like = findView(R.id.tv_comment_like);
            reply = findView(R.id.tv_comment_reply);
        }
    }
}
