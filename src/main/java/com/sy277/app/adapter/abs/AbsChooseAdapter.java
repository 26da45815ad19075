/*
 * Adds single selection on top of the base adapter. A click stores the row in selectedPosition,
 * redraws every row so bindItem can show the new choice, and then tells the listener; -1 means
 * nothing is selected.
 */
package com.sy277.app.adapter.abs;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class AbsChooseAdapter<T> extends AbsAdapter<T> {
    protected int selectedPosition = -1; // 默认没有选中

    public AbsChooseAdapter(Context context, List<T> items) {
        super(context, items);
    }

    /**
     * This is a private method, not an override. It is reached only through the handler installed
     * in onBindViewHolder below.
     */
    private void dispatchItemClick(int position, View view) {
        selectedPosition = position;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemClick(view, selectedPosition, items.get(selectedPosition));
        }
    }

    /**
     * 获取选中的 data 数据
     *
     * @return data data
     */
    public T getSelectedItem() {
        if (selectedPosition == -1) return null;
        // Only -1 is treated as "none". Any other stored value is used directly as a list index.
        return items.get(selectedPosition);
    }

    /**
     * 清空选中
     */
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // This replaces the handler that super just set, so a click updates the selection before
        // the listener is called.
        holder.itemView.setOnClickListener((view) -> dispatchItemClick(position, view));
    }
}
