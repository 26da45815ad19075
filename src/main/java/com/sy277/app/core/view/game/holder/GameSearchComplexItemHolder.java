package com.sy277.app.core.view.game.holder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.view.game.GameSearchFragment;
import com.sy277.app.core.view.main.holder.GameNormalItemHolder;

/**
 * A full game row of a submitted search: a plain game row whose tap also saves the game in the
 * search history.
 */
public class GameSearchComplexItemHolder extends GameNormalItemHolder {

    public GameSearchComplexItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameInfoVo item) {
        super.bindItem(holder, item);
        // Replaces the click set by the plain game row. The game is saved in the history before
        // the detail opens; outside GameSearchFragment the detail still opens.
        holder.itemView.setOnClickListener(v -> {
            if (mFragment instanceof GameSearchFragment) {
                ((GameSearchFragment) mFragment).onGameSelected(item);
            }
            if (mFragment != null) {
                mFragment.goGameDetail(item.getGameid(), item.getGame_type());
            }
        });
    }
}
