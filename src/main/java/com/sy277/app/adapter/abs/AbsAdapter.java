/*
 * A generic RecyclerView adapter base that keeps a list supplied by the caller, inflates the
 * single layout from getLayoutId for every row, and wraps it with the subclass's createViewHolder.
 * Each row's item goes to bindItem. Every bind also installs a click handler that passes the view,
 * position and item to the optional listener set through setListener.
 */
package com.sy277.app.adapter.abs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.adapter.OnItemClickListener;

import java.util.List;
import java.util.Objects;

public abstract class AbsAdapter<T> extends RecyclerView.Adapter {
    protected Context context;
    protected OnItemClickListener listener;
    protected List<T> items;

    public AbsAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    private void dispatchItemClick(int position, View view) {
        if (listener != null) {
            // The position is the one captured when the row was bound, and the item is looked up
            // again from the list at click time.
            listener.onItemClick(view, position, items.get(position));
        }
    }

    public void addItems(List<T> items) {
        Objects.requireNonNull(items);
        this.items.addAll(items);
        // The range starts at the old size, worked out after addAll. For example, with 5 items and
        // 3 added the size becomes 8, so the insert is reported at 8 - 3 = 5 with a count of 3.
        notifyItemRangeInserted(this.items.size() - items.size(), items.size());
    }

    public void clear() {
        // No change notification is sent here, so the caller must notify the adapter before the
        // view reflects the empty list.
        items.clear();
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows, so no bind is attempted.
        return items == null ? 0 : items.size();
    }

    public abstract AbsViewHolder createViewHolder(View convertView);

    @Override
    public AbsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot uses the parent only for layout params, because
        // RecyclerView attaches the row itself.
        View convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        return createViewHolder(convertView);
    }

    public abstract int getLayoutId();

    /**
     * 设置点击事件
     * @param listener 点击事件
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The lambda captures this bind's position. A row that is rebound after a shift gets a
        // fresh handler with its new position.
        holder.itemView.setOnClickListener((view) -> dispatchItemClick(position, view));
        bindItem(holder, items.get(position), position);
    }

    public abstract void bindItem(RecyclerView.ViewHolder holder, T t, int position);

    public static class AbsViewHolder extends RecyclerView.ViewHolder {
        public AbsViewHolder(View itemView) {
            super(itemView);
        }

        public <T extends View> T findView(@IdRes int id) {
            // The generic return type lets callers assign the result to any View subtype without a
            // cast.
            return itemView.findViewById(id);
        }
    }
}
