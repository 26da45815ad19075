/*
 * Shared base for the game detail blocks, built from a fixed frame (item_game_detail_list) plus
 * rows inflated at bind time. A subclass calls bindBlock first on every bind, then addRow once per
 * entry, and wires clicks through the returned Row's view and action fields.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;

/**
 * Base of the game detail's titled blocks of rows (activities, servers, gift packs): a title,
 * one row per entry, or an empty text.
 */
public abstract class GameDetailListHolder<T> extends BaseItemHolder<T, GameDetailListHolder.ViewHolder> {

    public GameDetailListHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_detail_list;
    }

    /** Shows the title, or the empty text when count is 0, and clears the rows. */
    protected void bindBlock(ViewHolder holder, int titleRes, int emptyRes, int count) {
        holder.title.setText(titleRes);
        // Rows are removed here because holders are recycled; skipping bindBlock would stack new
        // rows under those of the previous item.
        holder.rows.removeAllViews();
        holder.empty.setText(emptyRes);
        // The empty text is set every time but is shown only for a count of 0; any other count,
        // even a negative one, hides it.
        holder.empty.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    /** Adds a row; action is hidden when null. */
    protected Row addRow(ViewHolder holder, CharSequence title, CharSequence sub, CharSequence action) {
        // Inflating with the rows container as parent, but not attached, gives the row that
        // container's layout params before addView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_game_detail_row, holder.rows, false);
        Row row = new Row(view);
        row.title.setText(title);
        row.sub.setText(sub);
        row.sub.setVisibility(sub == null || sub.length() == 0 ? View.GONE : View.VISIBLE);
        row.action.setText(action);
        // Only null hides the action, so an empty string leaves an empty but visible action. The
        // sub line is hidden for both null and empty.
        row.action.setVisibility(action == null ? View.GONE : View.VISIBLE);
        holder.rows.addView(view);
        return row;
    }

    public static class ViewHolder extends AbsHolder {
        final TextView title;
        final LinearLayout rows;
        final TextView empty;

        public ViewHolder(View itemView) {
            super(itemView);
            title = findView(R.id.tv_block_title);
            rows = findView(R.id.ll_block_rows);
            empty = findView(R.id.tv_block_empty);
        }
    }

    public static class Row {
        public final View view;
        public final TextView title;
        public final TextView sub;
        public final TextView action;

        Row(View view) {
            this.view = view;
            title = view.findViewById(R.id.tv_row_title);
            sub = view.findViewById(R.id.tv_row_sub);
            action = view.findViewById(R.id.tv_row_action);
        }
    }
}
