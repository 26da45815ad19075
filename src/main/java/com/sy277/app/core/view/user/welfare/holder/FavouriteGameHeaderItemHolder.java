/*
 * Binds FavouriteGameHeadVo items to the item_favourite_game_header layout; only the layout's own
 * content shows, since bindData sets nothing and the view holder keeps no views.
 */
package com.sy277.app.core.view.user.welfare.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.welfare.FavouriteGameHeadVo;

/**
 * Header of the favourite games: a fixed hint (long-press a game to remove it).
 */
public class FavouriteGameHeaderItemHolder extends BaseItemHolder<FavouriteGameHeadVo, FavouriteGameHeaderItemHolder.ViewHolder> {

    public FavouriteGameHeaderItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_favourite_game_header;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Nothing is read from the data, so every header looks the same.
     */
    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull FavouriteGameHeadVo data) {
    }

    public class ViewHolder extends AbsHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
