/*
 * Binds one game row in the rebate game list: icon, name, recharge time and the claimable amount
 * text taken from RebateInfoVo. Tapping the icon opens the game detail screen in a holder
 * activity. Tapping the apply button opens ApplyRebateFragment for a result with request code
 * 5100. Each ViewHolder builds the apply button's rounded main-colour background in code, using
 * the screen density cached by the constructor.
 */
package com.sy277.app.core.view.rebate.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.rebate.RebateInfoVo;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.game.GameDetailInfoFragment;
import com.sy277.app.core.view.rebate.ApplyRebateFragment;
import com.sy277.app.glide.ImageLoader;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * @类名：RebateItemHolder
 * @类描述：返利游戏列表Item视图
 */
public class RebateItemHolder extends BaseItemHolder<RebateInfoVo, RebateItemHolder.ViewHolder> {
    /**
     * Screen density read once at construction and used to turn the button corner radius from dp
     * into pixels.
     */
    private float density;

    public RebateItemHolder(Context context) {
        super(context);
        this.density = ScreenUtils.getDensity(this.context);
    }

    private void openGameDetail(RebateInfoVo rebateInfoVo, View view) {
        FragmentHolderActivity.startFragmentFromContext(context, GameDetailInfoFragment.createForGame(rebateInfoVo.getGameid(), rebateInfoVo.getGame_type()));
    }

    private void openApplyRebate(RebateInfoVo rebateInfoVo, View view) {
        // Nothing happens when the holder has no fragment.
        Fragment fragment = this.fragment;
        if (fragment != null) {
            // When there is a parent fragment, the page is started from it, so the result goes to
            // the parent rather than to this list. The parent must be a SupportFragment, or the
            // cast throws.
            SupportFragment supportFragment = (SupportFragment) fragment.getParentFragment();
            if (supportFragment != null) {
                supportFragment.startForResult(ApplyRebateFragment.newInstance(rebateInfoVo.getGame_type(), rebateInfoVo), 5100);
            } else {
                this.fragment.startForResult(ApplyRebateFragment.newInstance(rebateInfoVo.getGame_type(), rebateInfoVo), 5100);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RebateInfoVo data) {
        ImageLoader.loadImage(context, data.getGameicon(), holder.icon);
        holder.gameName.setText(data.getGamename());
        holder.rechargeTime.setText(getString(R.string.chongzhishijianmao) + data.getDay_time());
        // The amount sits between two string resources, and xh_showname follows in parentheses
        // with a trailing space.
        holder.rechargeAmount.setText(getString(R.string.keshenqingjinemao) + data.getUsable_total() + getString(R.string.yuan) + " (" + data.getXh_showname() + ") ");

        // Listeners are set on every bind so a recycled row acts on its current item, not on the
        // one it showed before.
        holder.applyButton.setOnClickListener(v -> openApplyRebate(data, v));
        holder.icon.setOnClickListener(v -> openGameDetail(data, v));
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_rebate;
    }

    public class ViewHolder extends AbsHolder {
        private ImageView icon;
        private TextView applyButton;
        private TextView gameName;
        private TextView rechargeAmount;
        private TextView rechargeTime;

        public ViewHolder(View view) {
            super(view);
            this.icon = (ImageView) findView(R.id.iv_game_icon);
            this.gameName = (TextView) findView(R.id.tv_game_name);
            this.rechargeTime = (TextView) findView(R.id.tv_recharge_time);
            this.rechargeAmount = (TextView) findView(R.id.tv_recharge_amount);
            this.applyButton = (TextView) findView(R.id.tv_apply_rebate);

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(ContextCompat.getColor(context, R.color.color_main));
            // The radius is 11 times density, e.g. 33 px at density 3.0, which gives an 11 dp
            // radius on any screen.
            gradientDrawable.setCornerRadius(density * 11.0f);
            this.applyButton.setTextColor(Color.WHITE);
            this.applyButton.setBackground(gradientDrawable);
        }
    }
}
