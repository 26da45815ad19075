/*
 * Fills one item_trade_good row from a TradeGoodInfoVo, with the isSelled flag choosing between
 * the sold and the on-sale form of the status and time lines. show_time is read in seconds and
 * formatted as month, day, hour and minute.
 */
package com.sy277.app.core.view.transaction.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo;
import com.sy277.app.glide.ImageLoader;
import com.sy277.app.utils.CommonUtil;

/** One good on the market (isSelled 1) or in the deal trends (isSelled 2, shown as sold). */
public class TradeItemHolder extends BaseItemHolder<TradeGoodInfoVo, TradeItemHolder.ViewHolder> {

    public TradeItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_trade_good;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull TradeGoodInfoVo data) {
        ImageLoader.loadImage(context, data.getGoods_pic(), holder.picView, R.mipmap.ic_placeholder);
        holder.titleText.setText(data.getGoods_title());
        holder.gameText.setText(data.getGamename());
        holder.priceText.setText("¥" + data.getGoods_price());
        // Only isSelled 2 counts as sold; 1, 0 or any other value is shown as on sale.
        boolean sold = data.getIsSelled() == 2;
        // The status is cleared for on-sale rows so a recycled view does not keep the sold label.
        holder.statusText.setText(sold ? getString(R.string.yichushou) : "");
        // This converts seconds to milliseconds, and the 1000L literal keeps the multiplication in
        // long arithmetic.
        String time = CommonUtil.formatTime(data.getShow_time() * 1000L, "MM-dd HH:mm");
        // Sold rows label the time as the deal time, and all others as the listing time.
        holder.timeText.setText((sold ? "成交时间：" : "上架时间：") + time);
    }

    public static class ViewHolder extends AbsHolder {
        final ImageView picView;
        final TextView titleText;
        final TextView gameText;
        final TextView priceText;
        final TextView statusText;
        final TextView timeText;

        public ViewHolder(View itemView) {
            super(itemView);
            picView = findViewById(R.id.iv_good_pic);
            titleText = findViewById(R.id.tv_good_title);
            gameText = findViewById(R.id.tv_game_name);
            priceText = findViewById(R.id.tv_good_price);
            statusText = findViewById(R.id.tv_good_status);
            timeText = findViewById(R.id.tv_good_time);
        }
    }
}
