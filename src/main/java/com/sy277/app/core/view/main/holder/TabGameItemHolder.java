/*
 * Binds a TabGameInfoVo as two tab labels over one nested game list. Each bind sets both labels
 * and both click listeners for the current item, then calls select for the hot tab, so a recycled
 * row never starts on the new tab. select restyles both labels and swaps the shared adapter's data
 * for the chosen list. The adapter and list are built once per view holder, as in
 * HotGameItemHolder.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.mainpage.tabgame.TabGameInfoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot and new games under two tabs; a bind starts on the hot tab.
 */
public class TabGameItemHolder extends BaseItemHolder<TabGameInfoVo, TabGameItemHolder.ViewHolder> {

    public TabGameItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull TabGameInfoVo item) {
        holder.hotTab.setText(item.getHot_title());
        holder.newTab.setText(item.getNew_title());
        // The listeners capture this item's lists, so after recycling a tab tap shows the current
        // item's games and not those of the item bound before.
        holder.hotTab.setOnClickListener(v -> select(holder, holder.hotTab, item.getHot_list()));
        holder.newTab.setOnClickListener(v -> select(holder, holder.newTab, item.getNew_list()));
        select(holder, holder.hotTab, item.getHot_list());
    }

    @SuppressWarnings("unchecked")
    private void select(ViewHolder holder, TextView tab, List<GameInfoVo> games) {
        // Both labels are styled on every call: the chosen one gets color_main and bold, the other
        // color_999999 and the default face. Tapping new after hot flips the two.
        for (TextView t : new TextView[]{holder.hotTab, holder.newTab}) {
            boolean selected = t == tab;
            t.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.color_main : R.color.color_999999));
            t.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        // A null list is swapped for an empty one, so a tab with no games clears the rows left by
        // the other tab.
        holder.adapter.setDatas(games == null ? new ArrayList<>() : games);
        holder.adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_index_tab_game;
    }

    public class ViewHolder extends AbsHolder {
        private final TextView hotTab;
        private final TextView newTab;
        private final BaseRecyclerAdapter adapter;

        public ViewHolder(View itemView) {
            super(itemView);
            hotTab = findView(R.id.tv_tab_hot);
            newTab = findView(R.id.tv_tab_new);
            RecyclerView recyclerView = findView(R.id.rv_games);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // Nested scrolling is off, so the game list scrolls with the outer feed.
            recyclerView.setNestedScrollingEnabled(false);
            // The fragment passed on here is mFragment as it stands when this view holder is
            // created, and the same adapter serves both tabs.
            adapter = new BaseRecyclerAdapter.Builder<>()
                    .register(GameInfoVo.class, new InnerIndexGameNormalItemHolder(mContext))
                    .build()
                    .putExtra(R.id.tag_fragment, mFragment);
            recyclerView.setAdapter(adapter);
        }
    }
}
