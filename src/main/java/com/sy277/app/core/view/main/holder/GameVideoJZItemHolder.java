/*
 * Binds a GameVideoInfoVo as a still row: the cover picture and title are shown, and a tap
 * anywhere on the fl_video frame calls jumpToPage with the item's page type and param. Nothing
 * here plays the video.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder2;
import com.sy277.app.core.data.model.video.GameVideoInfoVo;
import com.sy277.app.glide.ImageLoader;

/**
 * A game video shown by its cover with a play mark; a tap opens the page it names.
 */
public class GameVideoJZItemHolder extends BaseItemHolder2<GameVideoInfoVo, GameVideoJZItemHolder.ViewHolder> {

    public GameVideoJZItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameVideoInfoVo item) {
        ImageLoader.load(mContext, item.getPic(), holder.picView, R.mipmap.img_placeholder_h);
        holder.titleView.setText(item.getTitle());
        // The listener sits on the frame, not the image, so the whole frame area responds. It is
        // set again on each bind, so a recycled row opens the current item's page.
        holder.videoLayout.setOnClickListener(v -> jumpToPage(item.getPage_type(), item.getParam()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_index_game_video;
    }

    public class ViewHolder extends AbsHolder {
        private final View videoLayout;
        private final ImageView picView;
        private final TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            videoLayout = findView(R.id.fl_video);
            picView = findView(R.id.iv_video_pic);
            titleView = findView(R.id.tv_video_title);
        }
    }
}
