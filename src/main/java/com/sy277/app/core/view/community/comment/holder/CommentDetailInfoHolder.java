/*
 * Binds the comment at the top of its detail page into the same row layout the comment lists use,
 * giving some parts of it new jobs. The author comes from community_info and may be absent. In
 * that case the nickname is empty, the avatar request gets a null url and taps on either do
 * nothing. Each bind rebuilds the pictures as new ImageViews inside the reply area and hides the
 * row that holds the like and reply controls.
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
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.community.comment.CommentInfoVo;
import com.sy277.app.core.view.community.user.CommunityUserFragment;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.utils.CommonUtil;

/**
 * Header of the comment detail page: author (tap → their community page), time, text and the
 * comment's pictures (tap → preview). Likes and replies are on the page's bottom bar.
 */
public class CommentDetailInfoHolder extends BaseItemHolder<CommentInfoVo.DataBean, CommentDetailInfoHolder.ViewHolder> {

    public CommentDetailInfoHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull CommentInfoVo.DataBean data) {
        CommunityInfoVo user = data.getCommunity_info();
        // With no user a null url is passed, so ImageLoader gets ic_user_login as the fallback.
        ImageLoader.loadImage(context, user == null ? null : user.getUser_icon(), holder.icon, R.mipmap.ic_user_login);
        holder.nickname.setText(user == null ? "" : user.getUser_nickname());
        View.OnClickListener openUser = v -> {
            // The listener captures user. Without a user or a fragment the tap is ignored.
            if (fragment != null && user != null) fragment.start(CommunityUserFragment.newInstance(user.getUser_id()));
        };
        holder.icon.setOnClickListener(openUser);
        holder.nickname.setOnClickListener(openUser);
        holder.time.setText(CommonUtil.formatTime(data.getAdd_time() * 1000L));
        holder.content.setText(data.getContent());

        // Old picture views are removed first, because a rebind would otherwise append a second
        // set after the first.
        holder.pics.removeAllViews();
        // A null picture list counts as zero, which hides the container and skips the loop.
        int count = data.getPics() == null ? 0 : data.getPics().size();
        holder.pics.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        // Converts 96 dp to pixels. At density 2.0 each square thumbnail is 192 px, and at 2.75 it
        // is 264 px after the cast drops any fraction.
        int size = (int) (96 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            CommentInfoVo.PicInfoVo pic = data.getPics().get(i);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.topMargin = 6;
            image.setLayoutParams(lp);
            // The thumbnail loads pic_path, while a tap hands high_pic_path to the preview.
            ImageLoader.loadImage(context, pic.getPic_path(), image, R.mipmap.ic_placeholder);
            // A final copy of i for the lambda. It tells previewImage which picture was tapped,
            // for example 2 for the third one.
            int position = i;
            image.setOnClickListener(v -> {
                if (fragment != null) fragment.previewImage(position, pic.getHigh_pic_path());
            });
            holder.pics.addView(image);
        }
        // Hides the whole bar around the like and reply views, not just one of them.
        holder.actions.setVisibility(View.GONE);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_comment;
    }

    public class ViewHolder extends AbsHolder {
        private final ImageView icon;
        private final TextView nickname;
        private final TextView time;
        private final TextView content;
        /** The row of replies in the list layout holds the pictures here. */
        private final LinearLayout pics;
        private final View actions;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = findView(R.id.iv_user_icon);
            nickname = findView(R.id.tv_user_nickname);
            time = findView(R.id.tv_comment_time);
            content = findView(R.id.tv_comment_content);
            pics = findView(R.id.ll_reply_list);
            // The bar has no id used here, so it is reached as the parent of the like view. This
            // relies on where the like view sits in item_game_comment.
            actions = (View) ((View) findView(R.id.tv_comment_like)).getParent();
        }
    }
}
