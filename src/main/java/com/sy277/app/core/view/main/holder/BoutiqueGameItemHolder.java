/*
 * Rebuilds the boutique row on each bind: the container's child views are cleared, then one
 * inflated icon-and-name view is added per game, in list order. Each tap goes to the holder's
 * fragment for the game detail.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.mainpage.boutique.BoutiqueGameListVo;
import com.sy277.app.glide.ImageLoader;

/**
 * The hand-picked games as a scrolling row of icons; a tap opens the game.
 */
public class BoutiqueGameItemHolder extends BaseItemHolder<BoutiqueGameListVo, BoutiqueGameItemHolder.ViewHolder> {

    public BoutiqueGameItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull BoutiqueGameListVo item) {
        // Recycled holders keep their children, so without this clear each bind would add its
        // games after those of the previous item.
        holder.listLayout.removeAllViews();
        // A null list leaves the row empty.
        if (item.getData() == null) return;
        for (GameInfoVo game : item.getData()) {
            holder.listLayout.addView(createGameView(holder.listLayout, game));
        }
    }

    private View createGameView(LinearLayout parent, GameInfoVo game) {
        // Inflated against the row with attachToRoot false, so the item gets layout params that
        // suit the LinearLayout; the caller then adds it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_index_game_icon, parent, false);
        ImageView icon = view.findViewById(R.id.iv_game_icon);
        TextView name = view.findViewById(R.id.tv_game_name);
        ImageLoader.loadImage(mContext, game.getGameicon(), icon);
        name.setText(game.getGamename());
        view.setOnClickListener(v -> {
            // Without a fragment the tap does nothing; with one, the game's id and type go to
            // goGameDetail.
            if (mFragment != null) mFragment.goGameDetail(game.getGameid(), game.getGame_type());
        });
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_index_boutique;
    }

    public class ViewHolder extends AbsHolder {
        private final LinearLayout listLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            listLayout = findView(R.id.ll_boutique_list);
        }
    }
}
