/*
 * Binds a GameInfoVo into the item_transfer_game row: the view holder looks up the icon and name
 * views once, and each bind loads the icon with Glide and sets the name.
 */
package com.sy277.app.core.view.transfer.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.game.GameInfoVo;

/**
 * The game row at the top of a game's transfer page.
 */
public class TransferGameHolder extends BaseItemHolder<GameInfoVo, TransferGameHolder.ViewHolder> {

    public TransferGameHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_transfer_game;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(@NonNull ViewHolder holder, @NonNull GameInfoVo data) {
        // Glide shows ic_placeholder until the icon loads, and it replaces any image left in this
        // view from an earlier bind of a recycled row.
        Glide.with(mContext).load(data.getGameicon()).placeholder(R.mipmap.ic_placeholder).into(holder.iconView);
        holder.nameView.setText(data.getGamename());
    }

    public class ViewHolder extends AbsHolder {
        private final ImageView iconView;
        private final TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_game_icon);
            nameView = itemView.findViewById(R.id.tv_game_name);
        }
    }
}
