/*
 * Binds one item of the points mall from a coupon record. Every bind makes the picture visible and
 * loads goods_pic with a placeholder. For goods type 4 the title and price are blanked. Any other
 * type shows the coupon name and the points price followed by the jifen string resource. The
 * ViewHolder looks up its views once in item_integral_mall.
 */
package com.sy277.app.core.view.community.integral.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.community.integral.IntegralMallListVo;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.glide.ImageLoader;

/**
 * <p>
 * Description: 积分商城条目
 * </p>
 */
public class IntegralMallItemHolder extends BaseItemHolder<IntegralMallListVo.CouponInfoVo, IntegralMallItemHolder.ViewHolder> {

    public IntegralMallItemHolder(Context context) {
        super(context);
        // ScreenUtils is given the holder's context when the holder is built, so this happens
        // before any bindItem call.
        ScreenUtils.init(this.context);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull IntegralMallListVo.CouponInfoVo data) {
        // Goods type 4 binds only the picture; title and amount are cleared.
        if (data.getGoods_type() == 4) {
            holder.goodImage.setVisibility(View.VISIBLE);
            // Setting empty text, and not just skipping these views, stops a reused holder from
            // still showing an earlier item's name and price.
            holder.titleText.setText("");
            holder.amountText.setText("");
            ImageLoader.loadImage(context, data.getGoods_pic(), holder.goodImage, R.mipmap.ic_placeholder);
        } else {
            holder.goodImage.setVisibility(View.VISIBLE);
            holder.titleText.setText(data.getCoupon_name());
            // The price is the integral value with the jifen string appended; for example 200
            // becomes "200" followed by that text.
            holder.amountText.setText(String.valueOf(data.getIntegral()) + getString(R.string.jifen));
            ImageLoader.loadImage(context, data.getGoods_pic(), holder.goodImage, R.mipmap.ic_placeholder);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_integral_mall;
    }

    public class ViewHolder extends AbsHolder {
        private ImageView goodImage;
        private TextView titleText;
        private TextView amountText;

        /**
         * The views are found once per holder and reused by every bindItem.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            LinearLayout rootLayout = (LinearLayout) findViewById(R.id.ll_rootview);
            goodImage = (ImageView) findViewById(R.id.iv_good_image);
            titleText = (TextView) findViewById(R.id.tv_good_title);
            amountText = (TextView) findViewById(R.id.tv_good_amount);
        }
    }

}
