/*
 * Binds a MyCouponsListVo.DataBean into the item_my_coupon row. The view holder finds the six text
 * views once. Each bind fills amount, condition, name and range as given, formats the expiry from
 * seconds into a date, and maps the status to a label and an amount colour.
 */
package com.sy277.app.core.view.user.welfare.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.welfare.MyCouponsListVo;
import com.sy277.app.utils.DateUtils;

/**
 * One coupon of "my coupons": amount, condition, name, range, expiry and the tab's status.
 */
public class CouponsItemHolder extends BaseItemHolder<MyCouponsListVo.DataBean, CouponsItemHolder.ViewHolder> {

    public CouponsItemHolder(Context context) {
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
    protected void bindData(@NonNull ViewHolder holder, @NonNull MyCouponsListVo.DataBean data) {
        // The amount gets a ¥ prefix, so 10 shows as ¥10.
        holder.amount.setText("¥" + data.getAmount());
        holder.useCdt.setText(data.getUse_cdt());
        holder.name.setText(data.getCoupon_name());
        holder.range.setText(data.getRange());
        // expiry is in seconds and is multiplied by 1000 for milliseconds; it is shown as
        // yyyy-MM-dd after the validity label.
        holder.expiry.setText(getString(R.string.youxiaoqizhi) + DateUtils.formatDate(data.getExpiry() * 1000, "yyyy-MM-dd"));
        int status = data.getStatus();
        // Status 0 is unused and 1 is used; any other value counts as expired.
        holder.status.setText(getString(status == 0 ? R.string.weishiyong : status == 1 ? R.string.yishiyong : R.string.yiguoqi));
        // Only unused coupons keep the main colour; used and expired ones are drawn in
        // color_999999.
        holder.amount.setTextColor(ContextCompat.getColor(context, status == 0 ? R.color.color_main : R.color.color_999999));
    }

    public class ViewHolder extends AbsHolder {
        private final TextView amount;
        private final TextView useCdt;
        private final TextView name;
        private final TextView range;
        private final TextView expiry;
        private final TextView status;

        public ViewHolder(View itemView) {
            super(itemView);
            amount = findView(R.id.tv_amount);
            useCdt = findView(R.id.tv_use_cdt);
            name = findView(R.id.tv_coupon_name);
            range = findView(R.id.tv_range);
            expiry = findView(R.id.tv_expiry);
            status = findView(R.id.tv_status);
        }
    }
}
