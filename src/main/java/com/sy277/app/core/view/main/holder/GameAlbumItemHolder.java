/*
 * Binds one GameAlbumVo. The title and cover are set, and the cover's tap calls jumpToPage with
 * the album's page type and param. The games row is rebuilt from the album's list on every bind.
 * Each game view is inflated from the same icon layout as the boutique row and sends its id and
 * type to the fragment's goGameDetail.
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
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.mainpage.gamealbum.GameAlbumVo;
import com.sy277.app.glide.ImageLoader;

/**
 * One collection: title, cover (a tap opens its page) and a row of its games (a tap opens the game).
 */
public class GameAlbumItemHolder extends BaseItemHolder2<GameAlbumVo, GameAlbumItemHolder.ViewHolder> {

    public GameAlbumItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameAlbumVo item) {
        holder.titleView.setText(item.getTitle());
        ImageLoader.load(mContext, item.getPic(), holder.picView, R.mipmap.img_placeholder_h);
        // Set before the null-list check below, so the cover stays tappable even for an album with
        // no games.
        holder.picView.setOnClickListener(v -> jumpToPage(item.getPage_type(), item.getParam()));
        // Cleared on every bind, because a recycled holder would otherwise keep the previous
        // album's games.
        holder.gamesLayout.removeAllViews();
        // With a null list the row stays empty; the title and cover are already set.
        if (item.getList() == null) return;
        for (GameInfoVo game : item.getList()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_index_game_icon, holder.gamesLayout, false);
            ImageLoader.loadImage(mContext, game.getGameicon(), (ImageView) view.findViewById(R.id.iv_game_icon));
            ((TextView) view.findViewById(R.id.tv_game_name)).setText(game.getGamename());
            // Each listener closes over its own game, so a tap maps to the right entry after the
            // loop ends; with no fragment nothing happens.
            view.setOnClickListener(v -> {
                if (mFragment != null) mFragment.goGameDetail(game.getGameid(), game.getGame_type());
            });
            holder.gamesLayout.addView(view);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_index_game_album;
    }

    public class ViewHolder extends AbsHolder {
        private final TextView titleView;
        private final ImageView picView;
        private final LinearLayout gamesLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = findView(R.id.tv_album_title);
            picView = findView(R.id.iv_album_pic);
            gamesLayout = findView(R.id.ll_album_games);
        }
    }
}
