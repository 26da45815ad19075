/*
 * Binds one row of a ranking of points rewards for a try-play game. Ranks 1 to 3 show a medal
 * image and any other rank shows its number. When a username is present it is shown masked, along
 * with the time it was received, in dark text; otherwise the slot shows the xuweiyidai string and
 * "--" in grey.
 */
package com.sy277.app.core.view.tryplay.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.tryplay.TryGameInfoVo;

public class TryGameImpactItemHolder extends BaseItemHolder<TryGameInfoVo.CompetitionInfoVo, TryGameImpactItemHolder.ViewHolder> {

    public TryGameImpactItemHolder(Context context) {
        super(context);
    }

    /**
     * Names shorter than 3 characters are returned unchanged. Exactly 3 characters keep the first
     * two and add "*", so "abc" becomes "ab*". Longer names keep the first two characters and the
     * last one, with "***" between them, so "abcdef" becomes "ab***f".
     */
    private String maskUsername(@NonNull String username) {
        int length = username.length();
        if (length < 3) {
            return username;
        } else if (length == 3) {
            return username.substring(0, 2) + "*";
        } else {
            String tail = username.substring(length - 1, length);
            return username.substring(0, 2) + "***" + tail;
        }
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull TryGameInfoVo.CompetitionInfoVo data) {
        // Icon and text visibility are reset on every bind, because a recycled row may still carry
        // the other state.
        holder.rankIcon.setVisibility(View.VISIBLE);
        holder.rankText.setVisibility(View.GONE);

        if (data.getRanking() == 1) {
            holder.rankIcon.setImageResource(R.mipmap.ic_try_game_impact_ranking_1);
        } else if (data.getRanking() == 2) {
            holder.rankIcon.setImageResource(R.mipmap.ic_try_game_impact_ranking_2);
        } else if (data.getRanking() == 3) {
            holder.rankIcon.setImageResource(R.mipmap.ic_try_game_impact_ranking_3);
        } else {
            holder.rankIcon.setVisibility(View.GONE);
            holder.rankText.setVisibility(View.VISIBLE);
            holder.rankText.setText(String.valueOf(data.getRanking()));
        }

        // The reward is the point count followed by the jifen string.
        holder.integralText.setText(String.valueOf(data.getReward_integral()) + getString(R.string.jifen));

        // The text colors are set in both branches, so a reused row never keeps the grey
        // placeholder style.
        if (!TextUtils.isEmpty(data.getUsername())) {
            holder.nameText.setText(maskUsername(data.getUsername()));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            holder.timeText.setText(data.getGet_time());
            holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.color_818181));
        } else {
            holder.nameText.setText(getString(R.string.xuweiyidai));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_cccccc));
            holder.timeText.setText("--");
            holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.color_cccccc));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_try_game_impact_ranking;
    }

    public class ViewHolder extends AbsHolder {
        private ImageView rankIcon;
        private TextView rankText;
        private TextView integralText;
        private TextView nameText;
        private TextView timeText;

        public ViewHolder(View itemView) {
            super(itemView);
            rankIcon = findViewById(R.id.iv_ranking);
            rankText = findViewById(R.id.tv_ranking);
            integralText = findViewById(R.id.tv_tab_2);
            nameText = findViewById(R.id.tv_tab_3);
            timeText = findViewById(R.id.tv_tab_4);
        }
    }
}
