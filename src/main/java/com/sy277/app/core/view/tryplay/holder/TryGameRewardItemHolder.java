/*
 * Fills one row of a try-play reward list from a task record. bindData works out the stock left
 * and shows it against the total. It builds a condition line whose wording depends on the task
 * type, and adds a status suffix once stock is gone. It then styles the action button by the
 * record's status. A tap on the button goes to the host fragment, but only when that fragment is a
 * RewardListFragment still attached.
 */
package com.sy277.app.core.view.tryplay.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.tryplay.TryGameInfoVo;
import com.sy277.app.core.util.ScreenUtils;
import com.sy277.app.core.view.tryplay.chlid.RewardListFragment;

/**
 * Each row is bound from a TryGameInfoVo.TaskListVo.DataBean, and item_try_game_reward is inflated
 * as the row layout.
 */
public class TryGameRewardItemHolder extends BaseItemHolder<TryGameInfoVo.TaskListVo.DataBean,
        TryGameRewardItemHolder.ViewHolder> {

    /**
     * Set once in the constructor and reused on every bind to scale the button's corner radius.
     */
    private float density;

    public TryGameRewardItemHolder(Context context) {
        super(context);
        density = ScreenUtils.getDensity(this.context);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Holds the three TextViews that every bind rewrites: the condition line, the stock line and
     * the action button.
     */
    public class ViewHolder extends AbsHolder {
        private TextView rewardText;
        private TextView countText;
        private TextView actionButton;

        public ViewHolder(View itemView) {
            super(itemView);
            rewardText = (TextView) findViewById(R.id.tv_try_game_reward_item);
            countText = (TextView) findViewById(R.id.tv_try_game_reward_count);
            actionButton = (TextView) findViewById(R.id.tv_try_game_reward);
        }
    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull TryGameInfoVo.TaskListVo.DataBean item) {

        // Stock left is the task stock minus the number already claimed, floored at zero. For
        // example, stock 100 with 30 claimed gives 70, and stock 100 with 120 claimed gives 0. A
        // zero here later adds the yiqiangguangkuo suffix to the condition line.
        int stockLeft = item.getTask_stock() - item.getTask_got_num();
        if (stockLeft < 0) stockLeft = 0;

        StringBuilder countText = new StringBuilder();
        countText.append(getString(R.string.zongmao))
                .append(item.getTask_stock())
                .append(" / ")
                .append(getString(R.string.shengyumao));
        // The index is taken just before the remaining count is appended, so only the digits of
        // that count get colored. With total 100 and 70 left, the text reads zongmao + "100 / " +
        // shengyumao + "70", and only "70" is colored.
        int countStart = countText.length();
        countText.append(stockLeft);
        int countEnd = countText.length();
        SpannableString countStringStyled = new SpannableString(countText);
        // The span runs from countStart to the end of the text, so it covers exactly the
        // stock-left digits in color_ff4949.
        countStringStyled.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_ff4949)), countStart, countEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.countText.setText(countStringStyled);

        // Type 2 pairs the juesezhanlidadao prefix with the task level when the level is
        // non-empty, and with the numeric task value otherwise. Type 1 does the same but adds the
        // ji unit after the value. Type 3 builds a recharge sentence. Any other type leaves the
        // condition TextView as it is.
        if (item.getTask_type() == 2) {
            StringBuilder rewardText = new StringBuilder();
            rewardText.append(getString(R.string.juesezhanlidadao));
            if (!TextUtils.isEmpty(item.getTask_level()))
                rewardText.append(item.getTask_level());
            else rewardText.append(item.getTask_val());

            // When no stock is left, yiqiangguangkuo is appended. Its start index bounds a
            // color_818181 span over the five characters that follow it.
            if (stockLeft == 0) {
                int statusStart = rewardText.length();
                rewardText.append(getString(R.string.yiqiangguangkuo));
                SpannableString styledRewardText = new SpannableString(rewardText);
                styledRewardText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_818181)), statusStart, statusStart + 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.rewardText.setText(styledRewardText);
            } else holder.rewardText.setText(rewardText);
        } else if (item.getTask_type() == 1) {
            // Unlike type 2, the unit string ji is appended only in the fallback that uses the
            // numeric value, not after a non-empty level.
            StringBuilder rewardText = new StringBuilder();
            rewardText.append(getString(R.string.juesedengjidadao));
            if (!TextUtils.isEmpty(item.getTask_level()))
                rewardText.append(item.getTask_level());
            else rewardText.append(item.getTask_val()).append(context.getString(R.string.ji));

            if (stockLeft == 0) {
                int statusStart = rewardText.length();
                rewardText.append(getString(R.string.yiqiangguangkuo));
                SpannableString styledRewardText = new SpannableString(rewardText);
                styledRewardText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_818181)), statusStart, statusStart + 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.rewardText.setText(styledRewardText);
            } else holder.rewardText.setText(rewardText);
        } else if (item.getTask_type() == 3) {
            // For type 3 the level is read as a code. "1" inserts danbi, "2" inserts leiji, and
            // any other value inserts nothing. The text then ends with chongzhi, the value and
            // yuan, so a value of 50 with level "2" reads youxinei + leiji + chongzhi + "50" +
            // yuan.
            StringBuilder rewardText = new StringBuilder();
            rewardText.append(getString(R.string.youxinei));
            if ("1".equals(item.getTask_level()))
                rewardText.append(getString(R.string.danbi));
            else if ("2".equals(item.getTask_level()))
                rewardText.append(getString(R.string.leiji));
            rewardText.append(getString(R.string.chongzhi)).append(String.valueOf(item.getTask_val())).append(getString(R.string.yuan));

            // Same sold-out suffix and five-character color_818181 span as the other task types.
            if (stockLeft == 0) {
                int statusStart = rewardText.length();
                rewardText.append(getString(R.string.yiqiangguangkuo));
                SpannableString styledRewardText = new SpannableString(rewardText);
                styledRewardText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_818181)), statusStart, statusStart + 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.rewardText.setText(styledRewardText);
            } else holder.rewardText.setText(rewardText);
        }

        int integralNum = item.getTask_integral();
        StringBuilder integralReward = new StringBuilder();
        // The button label always begins with the points reward. An integral of 10 gives "+10"
        // followed by jifen. Status 3 adds a second line to it below.
        integralReward.append("+").append(String.valueOf(integralNum)).append(getString(R.string.jifen));

        // A fresh drawable is created on every bind, so no color or corner radius leaks between
        // rows that reuse the same view.
        GradientDrawable drawable = new GradientDrawable();
        // Each handled status sets the text color, the fill and the enabled flag explicitly,
        // because rows are recycled and would otherwise keep the previous row's look. Only status
        // 3 disables the button, so its taps never reach onRewardClick. A status outside 1 to 4
        // leaves the text color and enabled flag as they were, on an unfilled drawable.
        switch (item.getStatus()) {
            case 4:
                holder.actionButton.setTextColor(ContextCompat.getColor(context, R.color.color_cccccc));
                drawable.setColor(ContextCompat.getColor(context, R.color.transparent));
                holder.actionButton.setEnabled(true);
                break;
            case 3:
                // Status 3 shows yilingqu on its own line under the points label.
                integralReward.append("\n");
                integralReward.append(getString(R.string.yilingqu));
                holder.actionButton.setTextColor(ContextCompat.getColor(context, R.color.color_cccccc));
                drawable.setColor(ContextCompat.getColor(context, R.color.transparent));
                holder.actionButton.setEnabled(false);
                break;
            case 2:
                holder.actionButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                drawable.setColor(ContextCompat.getColor(context, R.color.color_main));
                // Status 2 is the only filled and rounded style. The radius is 48 scaled by
                // density, so a density of 2.0 gives 96.
                drawable.setCornerRadius(48 * density);
                holder.actionButton.setEnabled(true);
                break;
            case 1:
                holder.actionButton.setTextColor(ContextCompat.getColor(context, R.color.color_main));
                drawable.setColor(ContextCompat.getColor(context, R.color.transparent));
                holder.actionButton.setEnabled(true);
                break;
        }

        holder.actionButton.setBackground(drawable);
        holder.actionButton.setText(integralReward);
        // The listener captures this bind's item, so a tap always claims the record currently
        // shown in the row.
        holder.actionButton.setOnClickListener(view -> {
            onRewardClick(item, view);
        });
    }

    /**
     * The claim is forwarded only when the holder's fragment is non-null, added, and a
     * RewardListFragment. In any other case the tap does nothing.
     */
    private void onRewardClick(TryGameInfoVo.TaskListVo.DataBean item, View view) {
        if (fragment != null && fragment.isAdded() && fragment instanceof RewardListFragment) {
            ((RewardListFragment) fragment).claimReward(item);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_try_game_reward;
    }

}
