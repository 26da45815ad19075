/*
 * Holds a list of items and lets one delegate per item class create and bind each row. A Builder
 * registers class-to-delegate pairs in an ItemDelegateManager. getItemViewType turns an item's
 * runtime class into a view type, and the create, bind, attach, detach and recycle callbacks look
 * up the delegate for that type. The extras map is handed to a delegate whenever it creates a
 * holder, and row click listeners are wired at bind time with the bound position.
 */
package com.sy277.app.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.base.delegate.ItemDelegateManager;
import com.sy277.app.base.holder.ItemDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Int-keyed values that onCreateViewHolder hands to the delegate through setExtras; putExtra
     * skips null values, so it never clears an existing entry.
     */
    public HashMap<Integer, Object> extras = new HashMap<>();

    /**
     * Starts as an empty ArrayList; setDatas swaps in the caller's own list, so later changes to
     * that list show up here without any notification.
     */
    private List<T> data;
    private ItemDelegateManager delegateManager;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private LayoutInflater inflater;

    /**
     * Only the delegate manager is taken from the builder; a null builder fails at once with
     * NullPointerException.
     */
    public BaseRecyclerAdapter(Builder builder) {
        Objects.requireNonNull( builder);
        data = new ArrayList<>();
        delegateManager = builder.delegateManager;
    }

    /**
     * position is the one captured when the row was last bound, and the item is read from the
     * current list at that index.
     */
    private void dispatchClick(int position, View itemView) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick( itemView, position, data.get( position) );
        }
    }

    /**
     * Returns true whether or not a listener is set, which tells the view the long press was
     * consumed, so no click follows it.
     */
    private boolean dispatchLongClick(int position, View itemView) {
        if (onItemLongClickListener != null) {
            onItemLongClickListener.onItemLongClick( itemView, position, data.get( position) );
        }
        return true;
    }

    private ItemDelegate getDelegate(@NonNull RecyclerView.ViewHolder holder) {
        return delegateManager.getDelegate( holder.getItemViewType() );
    }

    /**
     * Notifies from the old end: with 5 items and 3 added, data.size() is 8, so positions 5 to 7
     * are reported; an empty list gives a range of length 0.
     */
    public void addAll(List<T> objects) {
        Objects.requireNonNull( objects);
        data.addAll( objects );
        notifyItemRangeInserted( data.size() - objects.size(), objects.size() );
    }

    /**
     * The new item is the last element, so its position is size minus one.
     */
    public void addData(T t) {
        Objects.requireNonNull( t);
        data.add( t );
        notifyItemInserted( data.size() - 1 );
    }

    /**
     * Sends no change notification of its own.
     */
    public void clear() {
        data.clear();
    }

    public List<?> getDataList() {
        return data;
    }

    /**
     * The view type depends only on the item's runtime class, so every item class in the list
     * needs a delegate registered through the Builder.
     */
    public int getViewType(@NonNull Object data) {
        return delegateManager.getViewType( data.getClass() );
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public final long getItemId(int position) {
        // Each delegate supplies ids for its own kind of item, found through the same
        // class-to-type lookup used for binding.
        int itemViewType = getItemViewType( position );
        ItemDelegate delegate = delegateManager.getDelegate( itemViewType );
        return delegate.getItemId( data.get( position ) );
    }

    @Override
    public int getItemViewType(int i) {
        return getViewType( data.get( i ) );
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Returns this so calls can be chained before the adapter is attached.
     */
    public BaseRecyclerAdapter putExtra(int key, Object value) {
        if (value != null) {
            extras.put( key, value );
        }
        return this;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The payload-free bind is routed to the payload version with an empty list, so delegates
        // implement a single bind path.
        onBindViewHolder( viewHolder, position, Collections.emptyList() );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One inflater is built from the first parent's context and reused for every later holder.
        if (inflater == null) {
            inflater = LayoutInflater.from( parent.getContext() );
        }
        ItemDelegate delegate = delegateManager.getDelegate( viewType );
        delegate.setExtras( extras );
        return delegate.onCreateViewHolder( inflater, parent );
    }

    @Override
    public final boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        // Only holders whose view type is below 10000 reach a delegate; for the rest this returns
        // false, and the attach, detach and recycle callbacks below do nothing.
        return holder.getItemViewType() < 10000 && getDelegate( holder ).onFailedToRecycleView( holder );
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() < 10000) {
            getDelegate( holder ).onViewAttachedToWindow( holder );
        }
    }

    @Override
    public final void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() < 10000) {
            getDelegate( holder ).onViewDetachedFromWindow( holder );
        }
    }

    @Override
    public final void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() < 10000) {
            getDelegate( holder ).onViewRecycled( holder );
        }
    }

    /**
     * Replaces the list by reference without notifying; the list must not be null.
     */
    public void setDatas(List<T> mDatas) {
        Objects.requireNonNull( mDatas);
        data = mDatas;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        ItemDelegate delegate = delegateManager.getDelegate( holder.getItemViewType() );
        // Position and item count are set on the delegate right before its bind call, so this bind
        // sees the values for this row.
        delegate.setPosition( position );
        delegate.setItemCount( getItemCount() );
        delegate.onBindViewHolder( holder, data.get( position ), payloads );
        // Listeners are reset on every bind so the captured position matches the latest bind; a
        // row click or long-click listener is set only when one is registered, so holders keep their own.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener( v -> dispatchClick( position, v ) );
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener( v -> dispatchLongClick( position, v ) );
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, Object item);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View itemView, int position, Object item);
    }

    public static class Builder<T> {
        private ItemDelegateManager delegateManager = new ItemDelegateManager();

        public Builder() {
        }

        /**
         * Rejects a null class or delegate and returns the builder for chaining.
         */
        public Builder register(Class<? extends T> clazz, ItemDelegate delegate) {
            Objects.requireNonNull( clazz);
            Objects.requireNonNull( delegate);
            delegateManager.register( clazz, delegate );
            return this;
        }

        public BaseRecyclerAdapter build() {
            return new BaseRecyclerAdapter( this );
        }
    }
}
