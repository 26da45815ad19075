/*
 * Binds a HotGameInfoVo into a section whose games are drawn by a nested RecyclerView. The nested
 * list, its layout manager and its adapter are made once per view holder. Each bind only sets the
 * title and hands the adapter the item's list, so recycled holders reuse the adapter. Rows are
 * drawn by InnerIndexGameNormalItemHolder, which gets this holder's fragment through the
 * tag_fragment extra.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.mainpage.hot.HotGameInfoVo;

import java.util.ArrayList;

/**
 * A titled block of games, one game row each.
 */
public class HotGameItemHolder extends BaseItemHolder<HotGameInfoVo, HotGameItemHolder.ViewHolder> {

    public HotGameItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull HotGameInfoVo item) {
        holder.titleView.setText(item.getTitle());
        // A null list becomes an empty one, so the adapter shows no rows instead of the previous
        // item's games.
        holder.adapter.setDatas(item.getList() == null ? new ArrayList<>() : item.getList());
        holder.adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_index_hot_game;
    }

    public class ViewHolder extends AbsHolder {
        private final TextView titleView;
        private final BaseRecyclerAdapter adapter;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = findView(R.id.tv_title);
            RecyclerView recyclerView = findView(R.id.rv_games);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // Nested scrolling is turned off, so the inner list moves with the outer feed rather
            // than scrolling on its own.
            recyclerView.setNestedScrollingEnabled(false);
            // mFragment is read here, when the view holder is built, so the nested adapter keeps
            // whatever fragment this holder had at that moment.
            adapter = new BaseRecyclerAdapter.Builder<>()
                    .register(GameInfoVo.class, new InnerIndexGameNormalItemHolder(mContext))
                    .build()
                    .putExtra(R.id.tag_fragment, mFragment);
            recyclerView.setAdapter(adapter);
        }
    }
}
