/*
 * Binds one coupon into the item_my_coupon layout and turns its status into the claim button's
 * text, colour and click. A claim tap finds the page through the holder's tags under tag_fragment,
 * not through a fragment field, and asks GameCouponListFragment to receive the coupon by id.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.game.GameCouponListVo;
import com.sy277.app.core.view.game.GameCouponListFragment;

/**
 * One coupon of a game: amount, condition, name, range, validity and a claim button.
 */
public class GameCouponItemHolder extends BaseItemHolder<GameCouponListVo.DataBean, GameCouponItemHolder.ViewHolder> {

    public GameCouponItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_coupon;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull GameCouponListVo.DataBean data) {
        // The amount is shown as given after a yen sign, with no rounding or formatting. The
        // validity is the day count joined to the day-unit string with no space.
        holder.amount.setText("¥" + data.getAmount());
        holder.useCdt.setText(data.getUse_cdt());
        holder.name.setText(data.getCoupon_name());
        holder.range.setText(data.getRange());
        holder.expiry.setText(data.getDays() + getString(R.string.tian));
        int status = data.getStatus();
        // Status 0 shows the literal claim text in the main colour. Status 1 shows the
        // already-claimed string, and any other value shows a literal sold-out text; both are
        // grey.
        holder.status.setText(status == 0 ? "领取" : status == 1 ? getString(R.string.yilingqu) : "已抢光");
        holder.status.setTextColor(ContextCompat.getColor(context, status == 0 ? R.color.color_main : R.color.color_999999));
        // Only status 0 gets a listener. Passing null for the rest drops any listener left from an
        // earlier coupon on a recycled row, so a claimed coupon can't be claimed again from it.
        holder.status.setOnClickListener(status == 0 ? v -> {
            Object f = tags.get(R.id.tag_fragment);
            if (f instanceof GameCouponListFragment) {
                ((GameCouponListFragment) f).receiveCoupon(data.getCoupon_id());
            }
        } : null);
    }

    public static class ViewHolder extends AbsHolder {
        private final TextView amount;
        private final TextView useCdt;
        private final TextView name;
        private final TextView range;
        private final TextView expiry;
        private final TextView status;

        public ViewHolder(View itemView) {
            super(itemView);
            amount = itemView.findViewById(R.id.tv_amount);
            useCdt = itemView.findViewById(R.id.tv_use_cdt);
            name = itemView.findViewById(R.id.tv_coupon_name);
            range = itemView.findViewById(R.id.tv_range);
            expiry = itemView.findViewById(R.id.tv_expiry);
            status = itemView.findViewById(R.id.tv_status);
        }
    }
}
