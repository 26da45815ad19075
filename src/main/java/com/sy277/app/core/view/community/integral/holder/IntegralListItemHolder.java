/*
 * Binds one row of a points history list. bindItem formats the entry's time, colours and signs its
 * amount, and shows the type name. When there is a remark, bindItem adds an arrow and a click that
 * opens the remark in the host fragment's popup, anchored on that label. The ViewHolder resolves
 * its three text views once from item_integral_detail.
 */
package com.sy277.app.core.view.community.integral.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.community.integral.IntegralDetailListVo;
import com.sy277.app.utils.CommonUtil;

/**
 * <p>
 * Description: 积分明细
 * </p>
 */
public class IntegralListItemHolder extends BaseItemHolder<IntegralDetailListVo.DataBean, IntegralListItemHolder.ViewHolder> {

    public IntegralListItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull IntegralDetailListVo.DataBean data) {
        // The seconds value is scaled by 1000L into milliseconds in long arithmetic before
        // formatting, and the pattern puts the date above the time.
        holder.timeText.setText(CommonUtil.formatTime(data.getAdd_time() * 1000L, "yyyy-MM-dd\nHH:mm:ss"));
        // Only amounts below zero take the first colour and show as-is with their own minus sign;
        // zero counts as a gain, so it shows "+0" in the second colour.
        if (data.getAmount() < 0) {
            holder.countText.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            holder.countText.setText(String.valueOf(data.getAmount()));
        } else {
            holder.countText.setTextColor(ContextCompat.getColor(context, R.color.color_007aff));
            holder.countText.setText("+" + String.valueOf(data.getAmount()));
        }
        holder.remarkText.setText(data.getType_name());
        // An empty or null remark takes the else branch. That branch removes the listener and the
        // drawable that a previous bind of this holder may have set.
        if (!TextUtils.isEmpty(data.getRemark())) {
            holder.remarkText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.ic_user_currency_arrow), null);
            holder.remarkText.setOnClickListener(v -> showRemark(data, holder, v));
        } else {
            holder.remarkText.setOnClickListener(null);
            holder.remarkText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void showRemark(IntegralDetailListVo.DataBean data, ViewHolder holder, View v) {
        // Without a host fragment there is nowhere to show the popup, so the click is ignored.
        if (fragment != null) {
            fragment.showPopupText(data.getRemark(), holder.remarkText);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_integral_detail;
    }

    public class ViewHolder extends AbsHolder {
        private TextView timeText;
        private TextView countText;
        private TextView remarkText;

        /**
         * The lookups run once per holder, and every later bindItem only writes into these fields.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) findViewById(R.id.tv_time);
            countText = (TextView) findViewById(R.id.tv_integral_count);
            remarkText = (TextView) findViewById(R.id.tv_remark);
        }
    }

}
