/*
 * Binds one GameInfoVo into item_user_play_game, showing its icon and name. A tap on the row opens
 * GameQaCollListFragment for the game's gameid, started from the holder's fragment, and does
 * nothing when there is no fragment.
 */
package com.sy277.app.core.view.community.qa.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.view.community.qa.GameQaCollListFragment;
import com.sy277.app.glide.ImageLoader;

/**
 * A game the user played (icon and name); a tap opens the game's Q&A.
 */
public class UserPlayGameItemHolder extends BaseItemHolder<GameInfoVo, UserPlayGameItemHolder.ViewHolder> {

    public UserPlayGameItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_play_game;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(@NonNull ViewHolder holder, @NonNull GameInfoVo game) {
        ImageLoader.load(context, game.getGameicon(), holder.gameIcon);
        holder.gameName.setText(game.getGamename());
        // The listener captures this game, so a recycled row is given a new listener on every
        // bind.
        holder.rootView.setOnClickListener(v -> {
            if (fragment != null) fragment.start(GameQaCollListFragment.newInstance(game.getGameid()));
        });
    }

    public class ViewHolder extends AbsHolder {
        private final LinearLayout rootView;
        private final ImageView gameIcon;
        private final TextView gameName;

        /**
         * Finds the row's root, icon and name once per inflated view. The casts assume these ids
         * have these types in item_user_play_game.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            rootView = (LinearLayout) findViewById(R.id.ll_rootview);
            gameIcon = (ImageView) findViewById(R.id.iv_game_icon);
            gameName = (TextView) findViewById(R.id.tv_game_name);
        }
    }
}
