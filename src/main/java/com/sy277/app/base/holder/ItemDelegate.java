package com.sy277.app.base.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

/**
 * One row type of BaseRecyclerAdapter: creates and binds the view holders of the items of the
 * class it is registered for.
 */
public interface ItemDelegate<T> {

    RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent);

    /**
     * Following RecyclerView's rule, payloads is empty for a full bind and non-empty for a partial
     * update of the same holder.
     */
    void onBindViewHolder(RecyclerView.ViewHolder holder, T item, List<Object> payloads);

    long getItemId(T item);

    /** The adapter's extras (view tags keyed by id), handed over before each holder is created. */
    void setExtras(HashMap<Integer, Object> extras);

    /** Adapter position of the item about to be bound. */
    void setPosition(int position);

    void setItemCount(int itemCount);

    void onViewAttachedToWindow(RecyclerView.ViewHolder holder);

    void onViewDetachedFromWindow(RecyclerView.ViewHolder holder);

    void onViewRecycled(RecyclerView.ViewHolder holder);

    /**
     * Returning true makes RecyclerView recycle the holder despite its transient state.
     */
    boolean onFailedToRecycleView(RecyclerView.ViewHolder holder);
}
