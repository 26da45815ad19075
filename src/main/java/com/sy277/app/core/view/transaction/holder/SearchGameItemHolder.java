/*
 * Fills an item_trade_game row from a GameInfoVo. The holder fields have package access, so
 * TradeChooseGameItemHolder reuses this binding and then replaces the info line.
 */
package com.sy277.app.core.view.transaction.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.glide.ImageLoader;

/** A game found by the trade search: icon, name and genres. */
public class SearchGameItemHolder extends BaseItemHolder<GameInfoVo, SearchGameItemHolder.ViewHolder> {

    public SearchGameItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_trade_game;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull GameInfoVo data) {
        // The placeholder shows until the game icon loads.
        ImageLoader.loadImage(context, data.getGameicon(), holder.iconView, R.mipmap.ic_placeholder);
        holder.nameText.setText(data.getGamename());
        // Here the info line holds genre_str. TradeChooseGameItemHolder overwrites it with the
        // game type name after this call.
        holder.infoText.setText(data.getGenre_str());
    }

    public static class ViewHolder extends AbsHolder {
        final ImageView iconView;
        final TextView nameText;
        final TextView infoText;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = findViewById(R.id.iv_game_icon);
            nameText = findViewById(R.id.tv_game_name);
            infoText = findViewById(R.id.tv_game_info);
        }
    }
}
