/*
 * Binds one row of a player ranking that shows role name, server and level in the three text
 * columns. It reuses the impact-ranking row layout. The rank comes from the row's adapter position
 * rather than from the data: positions 0 to 2 get medal images and later rows show position + 1 as
 * text.
 */
package com.sy277.app.core.view.tryplay.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.tryplay.TryGameInfoVo;

public class TryGameRankingItemHolder extends BaseItemHolder<TryGameInfoVo.RankingListVo.DataBean, TryGameRankingItemHolder.ViewHolder> {

    public TryGameRankingItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull TryGameInfoVo.RankingListVo.DataBean data) {
        // Visibility is reset first, because a recycled row may have shown the number text.
        holder.rankIcon.setVisibility(View.VISIBLE);
        holder.rankText.setVisibility(View.GONE);

        if (position == 0) {
            holder.rankIcon.setImageResource(R.mipmap.ic_try_game_ranking_1);
        } else if (position == 1) {
            holder.rankIcon.setImageResource(R.mipmap.ic_try_game_ranking_2);
        } else if (position == 2) {
            holder.rankIcon.setImageResource(R.mipmap.ic_try_game_ranking_3);
        } else {
            holder.rankIcon.setVisibility(View.GONE);
            holder.rankText.setVisibility(View.VISIBLE);
            // Adapter positions start at 0, so position 3 is shown as rank "4".
            holder.rankText.setText(String.valueOf(position + 1));
        }

        holder.roleNameText.setText(data.getRole_name());
        holder.serverText.setText(data.getServername());
        holder.levelText.setText(data.getLevel_name());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_try_game_impact_ranking;
    }

    public class ViewHolder extends AbsHolder {
        private ImageView rankIcon;
        private TextView rankText;
        private TextView roleNameText;
        private TextView serverText;
        private TextView levelText;

        public ViewHolder(View itemView) {
            super(itemView);
            rankIcon = findViewById(R.id.iv_ranking);
            rankText = findViewById(R.id.tv_ranking);
            roleNameText = findViewById(R.id.tv_tab_2);
            serverText = findViewById(R.id.tv_tab_3);
            levelText = findViewById(R.id.tv_tab_4);
        }
    }
}
