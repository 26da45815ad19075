/*
 * Binds the welfare block: the benefit HTML is rendered into styled text, and a coupon line is
 * shown only when the game has a positive coupon amount. Tapping that line pushes
 * GameCouponListFragment for the game's id onto the holder's fragment.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.game.detail.GameWelfareVo;
import com.sy277.app.core.view.game.GameCouponListFragment;
import com.sy277.app.utils.CommonUtil;

/**
 * Welfare block of the game detail: the game's benefits (HTML) and its coupon amount, if any,
 * which opens the game's coupon list.
 */
public class GameWelfareItemHolder extends BaseItemHolder<GameWelfareVo, GameWelfareItemHolder.ViewHolder> {

    public GameWelfareItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameWelfareVo data) {
        // A null benefit is parsed as an empty string, which leaves the text blank.
        holder.content.setText(Html.fromHtml(data.getBenefit_content() == null ? "" : data.getBenefit_content()));
        // An amount of 0 or below counts as no coupon.
        if (data.getCoupon_amount() > 0) {
            holder.coupon.setVisibility(View.VISIBLE);
            holder.coupon.setText(context.getString(R.string.gd_coupon_amount, CommonUtil.formatNumber(data.getCoupon_amount())));
            holder.coupon.setOnClickListener(v -> {
                // Without a fragment the tap does nothing.
                if (fragment != null) fragment.start(GameCouponListFragment.newInstance(data.getGameid()));
            });
        } else {
            // The explicit hide is needed for recycled holders. The old listener stays, but a gone
            // view takes no taps.
            holder.coupon.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_detail_welfare;
    }

    public class ViewHolder extends AbsHolder {
        private final TextView content;
        private final TextView coupon;

        public ViewHolder(View itemView) {
            super(itemView);
            content = findView(R.id.tv_welfare_content);
            coupon = findView(R.id.tv_coupon_amount);
        }
    }
}
