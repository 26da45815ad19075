/*
 * Binds a TransferCountVo into the item_transfer_count row: the view holder finds the count text
 * once, and each bind writes the count as text.
 */
package com.sy277.app.core.view.transfer.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.transfer.TransferCountVo;

/**
 * The user's transfer points on a game's transfer page.
 */
public class TransferCountHolder extends BaseItemHolder<TransferCountVo, TransferCountHolder.ViewHolder> {

    public TransferCountHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_transfer_count;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(@NonNull ViewHolder holder, @NonNull TransferCountVo data) {
        // Given an int, setText would read it as a string resource id; String.valueOf makes the
        // number itself show.
        holder.countView.setText(String.valueOf(data.getTransferCount()));
    }

    public class ViewHolder extends AbsHolder {
        private final TextView countView;

        public ViewHolder(View itemView) {
            super(itemView);
            countView = itemView.findViewById(R.id.tv_transfer_count);
        }
    }
}
