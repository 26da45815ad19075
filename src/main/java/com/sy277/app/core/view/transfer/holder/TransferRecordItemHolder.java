/*
 * Renders one row of a transfer record list. bindViewHolder fills the ViewHolder's four text views
 * from a record and wires the game name. A tap on the game name opens a TransferRecordFragment for
 * type 2 records and shows the record's remark in a popup for any other type.
 */
package com.sy277.app.core.view.transfer.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.transfer.TransferRecordListVo;
import com.sy277.app.core.view.transfer.TransferRecordFragment;
import com.sy277.app.utils.DateUtils;

public class TransferRecordItemHolder extends BaseItemHolder<TransferRecordListVo.DataBean, TransferRecordItemHolder.ViewHolder> {
    public TransferRecordItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new TransferRecordItemHolder.ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(@NonNull ViewHolder holder, @NonNull TransferRecordListVo.DataBean data) {
        // add_time is treated as seconds and multiplied by 1000L, so the product is computed as a
        // long in milliseconds. The pattern puts the date and the time on separate lines.
        holder.timeView.setText(DateUtils.formatTime(data.getAdd_time() * 1000L, "yyyy-MM-dd\nHH:mm"));
        // Zero counts as non-positive, so a record with 0 points gets the color_ff0000 colour.
        if (data.getPoints() > 0) {
            holder.pointsView.setTextColor(ContextCompat.getColor(mContext, R.color.color_007aff));
        } else {
            holder.pointsView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff0000));
        }
        // The int cast drops any fractional part toward zero, so 12.7 shows as "12".
        holder.pointsView.setText(String.valueOf((int) data.getPoints()));
        holder.balanceView.setText(data.getBalance());

        holder.gameNameView.setText(data.getGamename());
        // The listener is replaced on every bind, so a recycled row always acts on the record it
        // currently shows.
        holder.gameNameView.setOnClickListener(view -> onRecordClick(data, holder, view));
    }

    /**
     * 记录的点击事件
     */
    private void onRecordClick(TransferRecordListVo.DataBean bean, ViewHolder holder, View view) {
        // Type 2 records open a detail page keyed by apply_id. Every other type only shows the
        // remark, anchored to the game name view.
        if (bean.getType() == 2) {
            fragment.start(TransferRecordFragment.newInstance(bean.getApply_id(), bean.getGamename()));
        } else {
            fragment.showPopupText(bean.getRemark(), holder.gameNameView);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_transfer_record_list;
    }


    /**
     * Each view is looked up once when the holder is created, and then reused on every bind.
     */
    public class ViewHolder extends AbsHolder {
        private TextView timeView;
        private TextView pointsView;
        private TextView balanceView;
        private TextView gameNameView;

        public ViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            pointsView = itemView.findViewById(R.id.tv_balance_payments);
            balanceView = itemView.findViewById(R.id.tv_balance);
            gameNameView = itemView.findViewById(R.id.tv_game_name);
        }
    }
}
