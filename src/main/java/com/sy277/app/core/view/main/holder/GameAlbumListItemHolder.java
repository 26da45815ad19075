/*
 * Binds a GameAlbumListVo: the section title is set, then the cover row is cleared and refilled
 * with one inflated cover-and-title view per album in the data list. Each view jumps through
 * jumpToPage with that album's page type and param.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder2;
import com.sy277.app.core.data.model.mainpage.gamealbum.GameAlbumListVo;
import com.sy277.app.core.data.model.mainpage.gamealbum.GameAlbumVo;
import com.sy277.app.glide.ImageLoader;

/**
 * A titled row of collection covers; a tap on a cover opens that collection's page.
 */
public class GameAlbumListItemHolder extends BaseItemHolder2<GameAlbumListVo, GameAlbumListItemHolder.ViewHolder> {

    public GameAlbumListItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameAlbumListVo item) {
        holder.titleView.setText(item.getTitle());
        // Cleared first, since a recycled holder still holds the covers of the item it showed
        // before; a null data list then leaves only the title.
        holder.listLayout.removeAllViews();
        if (item.getData() == null) return;
        for (GameAlbumVo album : item.getData()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_index_album_cover, holder.listLayout, false);
            // Each cover loads its own picture, with img_placeholder_h passed as the placeholder.
            ImageLoader.load(mContext, album.getPic(), (ImageView) view.findViewById(R.id.iv_album_pic), R.mipmap.img_placeholder_h);
            ((TextView) view.findViewById(R.id.tv_album_title)).setText(album.getTitle());
            // The album is captured per view, so the third cover opens the third album's page.
            view.setOnClickListener(v -> jumpToPage(album.getPage_type(), album.getParam()));
            holder.listLayout.addView(view);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_index_game_album_list;
    }

    public class ViewHolder extends AbsHolder {
        private final TextView titleView;
        private final LinearLayout listLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = findView(R.id.tv_title);
            listLayout = findView(R.id.ll_album_list);
        }
    }
}
