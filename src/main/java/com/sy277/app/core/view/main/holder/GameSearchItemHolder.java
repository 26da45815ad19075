/*
 * Binds the search box row: the only thing bound is a tap listener on tv_search that opens a
 * GameSearchFragment through FragmentHolderActivity from the holder's context.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.game.GameSearchVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.game.GameSearchFragment;

/**
 * The search box at the top of the home feed; a tap opens the game search.
 */
public class GameSearchItemHolder extends BaseItemHolder<GameSearchVo, GameSearchItemHolder.ViewHolder> {

    public GameSearchItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameSearchVo item) {
        // A new GameSearchFragment instance is created on every tap rather than one kept by the
        // holder.
        holder.searchView.setOnClickListener(v ->
                FragmentHolderActivity.startFragmentFromContext(mContext, new GameSearchFragment()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_index_search;
    }

    public class ViewHolder extends AbsHolder {
        private final TextView searchView;

        public ViewHolder(View itemView) {
            super(itemView);
            searchView = findView(R.id.tv_search);
        }
    }
}
