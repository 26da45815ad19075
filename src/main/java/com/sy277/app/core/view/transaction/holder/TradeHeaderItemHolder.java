/*
 * Renders a TradeHeaderVo as one line of text in item_trade_header. The wording comes entirely
 * from the item, so whoever builds the TradeHeaderVo decides what the notice says.
 */
package com.sy277.app.core.view.transaction.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.transaction.TradeHeaderVo;

/** The notice row above the sell game list; tapping it opens the explanation dialog. */
public class TradeHeaderItemHolder extends BaseItemHolder<TradeHeaderVo, TradeHeaderItemHolder.ViewHolder> {

    public TradeHeaderItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_trade_header;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull TradeHeaderVo data) {
        // Rebinding replaces the text, so a recycled header row shows only the current item's
        // notice.
        holder.text.setText(data.getText());
    }

    public static class ViewHolder extends AbsHolder {
        final TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            text = findViewById(R.id.tv_header);
        }
    }
}
