/*
 * Binds the home-feed try-play row. createViewHolder wraps the inflated item_index_try_game
 * layout, ViewHolder looks up the entry view once per row, and bindItem attaches the click that
 * starts TryGamePlayListFragment inside FragmentHolderActivity.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.tryplay.TryGamePlayListFragment;

/**
 * The try-play entry of the home feed; a tap opens the try-play game list.
 */
public class TryGameItemHolder extends BaseItemHolder<TryGameItemVo, TryGameItemHolder.ViewHolder> {

    public TryGameItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull TryGameItemVo item) {
        // The item's data is never read; only the click matters. Setting the listener on each bind
        // replaces any earlier one, so a recycled row carries no stale listener.
        holder.entryView.setOnClickListener(v ->
                FragmentHolderActivity.startFragmentFromContext(mContext, TryGamePlayListFragment.newInstance()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_index_try_game;
    }

    public class ViewHolder extends AbsHolder {
        private final View entryView;

        public ViewHolder(View itemView) {
            super(itemView);
            entryView = findView(R.id.ll_try_game);
        }
    }
}
