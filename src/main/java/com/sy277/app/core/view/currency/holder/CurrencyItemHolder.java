/*
 * Binds one currency-log entry into a list row, showing a formatted time, a signed amount and a
 * remark. The remark becomes tappable when the entry has detail content. The adapter builds a
 * ViewHolder from the item layout, and bindData fills its three text views. Tapping the remark
 * asks the hosting fragment to show that content in a popup anchored to the remark.
 */
package com.sy277.app.core.view.currency.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.user.CurrencyListVo;
import com.sy277.app.utils.CommonUtil;

public class CurrencyItemHolder extends BaseItemHolder<CurrencyListVo.DataBean, CurrencyItemHolder.ViewHolder> {

    public CurrencyItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull CurrencyListVo.DataBean data) {
        long logtime = 0L;
        try {
            // The log time is treated as seconds and scaled to milliseconds before formatting, so
            // 1 becomes 1000. If anything here throws, the time view keeps whatever text it
            // already had.
            logtime = data.getLogtime() * 1000L;
            holder.timeView.setText(CommonUtil.formatTime(logtime, "yyyy-MM-dd\nHH:mm:ss"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            //获取到充值T币
            float amount = data.getJiapingtaibi();
            // Positive amounts get an explicit plus sign, so 5.0 shows as "+5.0". Zero and
            // negative values rely on String.valueOf, so -5.0 shows as "-5.0". Both branches use
            // the same color.
            if (amount > 0) {
                holder.amountView.setTextColor(ContextCompat.getColor(this.context, R.color.color_main));
                holder.amountView.setText("+" + amount);
            } else {
                holder.amountView.setTextColor(ContextCompat.getColor(this.context, R.color.color_main));
                holder.amountView.setText(String.valueOf(amount));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.markView.setText(data.getRemark());

        // Both the listener and the arrow are cleared in the empty case because rows are recycled.
        // Otherwise a row last bound to an entry with content would keep its arrow and its click
        // handler.
        if (TextUtils.isEmpty(data.getContent())) {
            holder.markView.setOnClickListener(null);
            holder.markView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            holder.markView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.context.getResources().getDrawable(R.mipmap.ic_user_currency_arrow), null);
            holder.markView.setOnClickListener(v -> openContent(data, holder, v));

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_currency;
    }

    private void openContent(CurrencyListVo.DataBean data, ViewHolder holder, View v) {
        // If no fragment is set on this holder, the tap does nothing.
        BaseFragment fragment = this.fragment;
        if (fragment != null) {
            fragment.showPopupText(data.getContent(), holder.markView);
        }
    }

    /**
     * Looks up the three row views once per inflated row, so bindData can reuse them.
     */
    public class ViewHolder extends AbsHolder {
        private TextView timeView;
        private TextView amountView;
        private TextView markView;

        public ViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) findView(R.id.tv_currency_time);
            amountView = (TextView) findView(R.id.tv_currency_amount);
            markView = (TextView) findView(R.id.tv_currency_mark);
        }
    }
}
