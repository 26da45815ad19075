/*
 * Renders one row of an activity-value history. bindItem writes the time, a signed amount and the
 * type name into views the inner ViewHolder found once in item_integral_detail. When the entry has
 * a remark, bindItem makes the type label tappable, and showRemark passes the remark to the host
 * fragment's popup.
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
import com.sy277.app.core.data.model.community.integral.ActValueListVo;
import com.sy277.app.utils.CommonUtil;

/**
 * <p>
 * Description: 活跃值明细条目
 * </p>
 */
public class ActValueItemHolder extends BaseItemHolder<ActValueListVo.DataBean, ActValueItemHolder.ViewHolder> {

    public ActValueItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull ActValueListVo.DataBean data) {
        // add_time is multiplied by 1000L, so it is treated as seconds, and the long literal keeps
        // the product in long arithmetic. The pattern splits the date and the time onto two lines.
        holder.timeText.setText(CommonUtil.formatTime(data.getAdd_time() * 1000L, "yyyy-MM-dd\nHH:mm:ss"));
        // A negative amount already has its minus sign from String.valueOf, while zero and
        // positive amounts get "+": -3 shows "-3", 0 shows "+0" and 5 shows "+5", with a different
        // colour for the negative case.
        if (data.getAmount() < 0) {
            holder.countText.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            holder.countText.setText(String.valueOf(data.getAmount()));
        } else {
            holder.countText.setTextColor(ContextCompat.getColor(context, R.color.color_007aff));
            holder.countText.setText("+" + String.valueOf(data.getAmount()));
        }
        holder.remarkText.setText(data.getType_name());
        // Each branch sets both the arrow and the listener, so a holder bound again with an empty
        // remark keeps neither from an earlier entry.
        if (!TextUtils.isEmpty(data.getRemark())) {
            holder.remarkText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.ic_user_currency_arrow), null);
            holder.remarkText.setOnClickListener(v -> showRemark(data, holder, v));
        } else {
            holder.remarkText.setOnClickListener(null);
            holder.remarkText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void showRemark(ActValueListVo.DataBean data, ViewHolder holder, View v) {
        // fragment comes from the base holder and may be null, and then the tap does nothing.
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

        public ViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) findViewById(R.id.tv_time);
            countText = (TextView) findViewById(R.id.tv_integral_count);
            remarkText = (TextView) findViewById(R.id.tv_remark);
        }
    }
}
