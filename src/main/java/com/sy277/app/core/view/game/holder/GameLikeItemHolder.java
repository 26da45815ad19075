/*
 * Shows a four-column grid of recommended games and opens a game's detail page when one is tapped.
 * bindItem builds a new LikeGameAdapter over the list on each bind and routes its clicks through
 * onItemClick. onItemClick forwards only GameInfoVo items to the fragment's goGameDetail. Each
 * grid cell shows an icon, a name and an optional rounded tag.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.adapter.abs.AbsAdapter;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.game.detail.GameLikeListVo;
import com.sy277.app.core.util.display.DensityUtil;
import com.sy277.app.glide.ImageLoader;

import java.util.List;

public class GameLikeItemHolder extends BaseItemHolder<GameLikeListVo, GameLikeItemHolder.ViewHolder> {
    public GameLikeItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameLikeListVo data) {
        // A new four-column GridLayoutManager is set on every bind.
        holder.likeList.setLayoutManager(new GridLayoutManager(context, 4));
        // With a null or empty list, no adapter is attached during this bind.
        if (data != null && data.getLike_game_list() != null && !data.getLike_game_list().isEmpty()) {
            LikeGameAdapter adapter = new LikeGameAdapter(context, data.getLike_game_list());
            adapter.setListener((view, position, obj) -> {
                onItemClick(view, position, obj);
            });
            holder.likeList.setAdapter(adapter);
        }
    }

    /**
     * Ignores clicks whose object is null or not a GameInfoVo, and clicks made while the holder
     * has no fragment.
     */
    private void onItemClick(View view, int position, Object obj) {
        if (obj != null) {
            if (obj instanceof GameInfoVo) {
                GameInfoVo gameInfoVo = (GameInfoVo) obj;
                if (fragment != null) {
                    fragment.goGameDetail(gameInfoVo.getGameid(), gameInfoVo.getGame_type());
                }
            }
        }
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_detail_like;
    }

    public class ViewHolder extends AbsHolder {
        private RecyclerView likeList;

        public ViewHolder(View itemView) {
            super(itemView);
            LinearLayout ll_layout = findView(R.id.ll_game_like_list);
            likeList = findView(R.id.recyclerView_youlike);
        }
    }

    class LikeGameAdapter extends AbsAdapter<GameInfoVo> {

        public LikeGameAdapter(Context context, List<GameInfoVo> data) {
            super(context, data);
        }

        @Override
        public AbsViewHolder createViewHolder(View itemView) {
            return new LikeGameViewHolder(itemView);
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder holder, GameInfoVo data, int position) {
            LikeGameViewHolder vHolder = (LikeGameViewHolder) holder;
            ImageLoader.loadImage(context, data.getGameicon(), vHolder.gameIcon);
            vHolder.gameNameText.setText(data.getGamename());
            // A new drawable is built per cell, with a 9dp corner radius and a fixed fill color,
            // so no cells share one background.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(DensityUtil.dp2px(context, 9.0F));
            gradientDrawable.setColor(Color.parseColor("#FFEBEB"));
            vHolder.gameTagText.setBackground(gradientDrawable);
            // An empty or null bottom label hides the tag, and a non-empty one shows it with that
            // text.
            if(TextUtils.isEmpty(data.getBottom_label())){
                vHolder.gameTagText.setVisibility(View.GONE);
            }else {
                vHolder.gameTagText.setVisibility(View.VISIBLE);
                vHolder.gameTagText.setText(data.getBottom_label());
            }
            // Each bound cell becomes focusable and asks for focus, so focus ends on whichever
            // cell was bound last.
            vHolder.itemView.setFocusable(true);
            vHolder.itemView.setFocusableInTouchMode(true);
            vHolder.itemView.requestFocus();

        }

        @Override
        public int getLayoutId() {
            return R.layout.item_game_list_like;
        }

        class LikeGameViewHolder extends AbsViewHolder {
            private ImageView gameIcon;
            private TextView gameNameText;
            private TextView gameTagText;

            public LikeGameViewHolder(View itemView) {
                super(itemView);
                gameIcon = findView(R.id.gameIconIV);
                gameNameText = findView(R.id.tv_game_name);
                gameTagText = findView(R.id.tv_game_tag);
            }
        }
    }
}
