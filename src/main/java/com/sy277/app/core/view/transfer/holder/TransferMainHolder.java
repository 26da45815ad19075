/*
 * Binds a TransferGameListVo.DataBean into the item_transfer_main grid cell. The view holder looks
 * up the icon, name and end-time views once. Each bind loads the icon with Glide, sets the name
 * and formats the end time as a date.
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
import com.sy277.app.core.data.model.transfer.TransferGameListVo;
import com.sy277.app.utils.DateUtils;

/**
 * A cell of the transfer home grid: the game and when its transfer ends.
 */
public class TransferMainHolder extends BaseItemHolder<TransferGameListVo.DataBean, TransferMainHolder.ViewHolder> {

    public TransferMainHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_transfer_main;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull TransferGameListVo.DataBean data) {
        Glide.with(mContext).load(data.getGameicon()).placeholder(R.mipmap.ic_placeholder).into(holder.iconView);
        holder.nameView.setText(data.getGamename());
        // endtime is in seconds; multiplying by 1000L gives a long count of milliseconds, so
        // 1700000000 becomes 1700000000000. Only the day is shown, as yyyy-MM-dd.
        holder.endView.setText(DateUtils.formatTime(data.getEndtime() * 1000L, "yyyy-MM-dd"));
    }

    public class ViewHolder extends AbsHolder {
        private final ImageView iconView;
        private final TextView nameView;
        private final TextView endView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_game_icon);
            nameView = itemView.findViewById(R.id.tv_game_name);
            endView = itemView.findViewById(R.id.tv_end_time);
        }
    }
}
