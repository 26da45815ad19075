/*
 * Binds one TransferRewardVo into the item_transfer_reward row, showing its reward text and
 * points, and wires the apply button back to the page. A click calls
 * TransferGameListFragment.openRewardAction with the bound reward, so the button only acts when
 * the holder's fragment is of that type.
 */
package com.sy277.app.core.view.transfer.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.transfer.TransferGameItemVo;
import com.sy277.app.core.view.transfer.TransferGameListFragment;

/**
 * A reward the transfer points can buy, with its apply button.
 */
public class TransferItemHolder extends BaseItemHolder<TransferGameItemVo.TransferRewardVo, TransferItemHolder.ViewHolder> {

    public TransferItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_transfer_reward;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(@NonNull ViewHolder holder, @NonNull TransferGameItemVo.TransferRewardVo data) {
        holder.contentView.setText(data.getReward_content());
        // The points get the 积分 suffix, so 100 shows as 100积分.
        holder.pointsView.setText(data.getPoints() + "积分");
        // A new listener is set on every bind, so a click always carries this row's reward and
        // never one left from an earlier bind of a recycled row.
        holder.applyView.setOnClickListener(v -> {
            // With any other host fragment, or none, the button does nothing.
            if (fragment instanceof TransferGameListFragment) {
                ((TransferGameListFragment) fragment).openRewardAction(data);
            }
        });
    }

    public class ViewHolder extends AbsHolder {
        private final TextView contentView;
        private final TextView pointsView;
        private final View applyView;

        public ViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_reward_content);
            pointsView = itemView.findViewById(R.id.tv_points);
            applyView = itemView.findViewById(R.id.btn_apply);
        }
    }
}
