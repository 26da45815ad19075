package com.sy277.app.base.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.BaseFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row delegate of BaseRecyclerAdapter for items of type T: inflates the layout, puts the
 * adapter's extras on the row view as tags, and binds items into view holders of type VH.
 * Subclasses override one bind step (bindData, bindItem, onBindViewHolder or bindViewHolder).
 */
public abstract class BaseItemHolder<T, VH extends AbsHolder> implements ItemDelegate<T> {

    protected Context context;
    protected Context mContext;
    /** The page the adapter put under R.id.tag_fragment, if it is a BaseFragment. */
    protected BaseFragment fragment;
    protected BaseFragment mFragment;
    /** The adapter's extras, keyed by tag id. */
    protected HashMap<Integer, Object> tags = new HashMap<>();
    /** Adapter position of the item being bound. */
    protected int position;
    protected int itemCount;

    public BaseItemHolder(Context context) {
        this.context = context;
        this.mContext = context;
    }

    public abstract VH createViewHolder(View view);

    public int getLayoutId() {
        return 0;
    }

    public int getLayoutResId() {
        return getLayoutId();
    }

    /** The row view exists and carries the adapter's tags; called before createViewHolder. */
    protected void initView(View view) {
    }

    /**
     * Each step calls the next. Overriding one without calling super skips the later ones.
     */
    protected void bindData(@NonNull VH holder, @NonNull T item) {
        bindItem(holder, item);
    }

    protected void bindItem(@NonNull VH holder, @NonNull T item) {
        onBindViewHolder(holder, item);
    }

    protected void onBindViewHolder(@NonNull VH holder, @NonNull T item) {
        bindViewHolder(holder, item);
    }

    protected void bindViewHolder(@NonNull VH holder, @NonNull T item) {
    }

    /** Hook a bind step may call first with the holder it is about to fill. */
    protected void bindHolder(VH holder) {
    }

    public void onViewAttached(@NonNull VH holder) {
    }

    public void onViewDetached(@NonNull VH holder) {
    }

    public void onViewRecycled(@NonNull VH holder) {
    }

    /** Shows a label's text in its tag view. */
    protected void setTagText(TextView tagView, String text) {
        tagView.setText(text);
    }

    protected String getString(int resId) {
        return context.getResources().getString(resId);
    }

    protected String getStringRes(int resId) {
        return getString(resId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // getLayoutResId must be overridden; inflating id 0 fails.
        View view = inflater.inflate(getLayoutResId(), parent, false);
        // Tags are copied onto the view when the row is created. Later extras reach only rows
        // created after them.
        for (Map.Entry<Integer, Object> tag : tags.entrySet()) {
            view.setTag(tag.getKey(), tag.getValue());
        }
        // initView runs before createViewHolder so the holder sees a prepared view.
        initView(view);
        return createViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, T item, List<Object> payloads) {
        // Payloads are ignored, so a partial change rebinds the whole row.
        bindData((VH) holder, item);
    }

    @Override
    public long getItemId(T item) {
        // No stable ids.
        return RecyclerView.NO_ID;
    }

    @Override
    public void setExtras(HashMap<Integer, Object> extras) {
        // The adapter's map itself is kept, so its later changes show up here.
        tags = extras;
        Object page = extras.get(R.id.tag_fragment);
        // Null when the tag is missing or is not a BaseFragment.
        fragment = page instanceof BaseFragment ? (BaseFragment) page : null;
        mFragment = fragment;
    }

    @Override
    public void setPosition(int position) {
        // One delegate serves every row of its type, so position and itemCount hold only for the
        // row being bound.
        this.position = position;
    }

    @Override
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onViewAttached((VH) holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        onViewDetached((VH) holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        onViewRecycled((VH) holder);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // False lets RecyclerView discard a row with transient state instead of reusing it.
        return false;
    }
}
