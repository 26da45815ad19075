/*
 * Binds one sub-account row and reads the chosen xh_id from the adapter extras under TAG_CHOSEN,
 * so the list shows its selection without changing the items. An account already on sale gets its
 * own label before the chosen check is made.
 */
package com.sy277.app.core.view.transaction.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.transaction.TradeXhListVo;
import com.sy277.app.utils.CommonUtil;

/** One sub-account (小号) of the sell screen's game; the chosen one is marked. */
public class TradeXhItemHolder extends BaseItemHolder<TradeXhListVo.XhVo, TradeXhItemHolder.ViewHolder> {

    /** Key of the adapter extra holding the chosen xh_id (Integer). */
    public static final int TAG_CHOSEN = R.id.tv_xh_status;

    public TradeXhItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_trade_xh;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull TradeXhListVo.XhVo data) {
        holder.nameText.setText(getString(R.string.xiaohaomao) + data.getXh_showname());
        holder.rechargeText.setText(getString(R.string.xiaohaoleichong) + CommonUtil.formatAmount(data.getXh_pay_total()) + getString(R.string.yuan));
        // If the extra is absent or not an Integer, chosen never matches, and no row is marked as
        // chosen.
        Object chosen = tags.get(TAG_CHOSEN);
        // The on-sale label takes priority: an account with is_selling 1 shows 出售中 even when its
        // id equals the chosen one.
        if (data.getIs_selling() == 1) {
            holder.statusText.setText("出售中");
        } else if (chosen instanceof Integer && (Integer) chosen == data.getXh_id()) {
            holder.statusText.setText("已选择");
        } else {
            // The label is cleared so a recycled row does not keep an earlier one.
            holder.statusText.setText("");
        }
    }

    public static class ViewHolder extends AbsHolder {
        final TextView nameText;
        final TextView rechargeText;
        final TextView statusText;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = findViewById(R.id.tv_xh_name);
            rechargeText = findViewById(R.id.tv_xh_recharge);
            statusText = findViewById(R.id.tv_xh_status);
        }
    }
}
