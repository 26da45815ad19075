/*
 * A plain RecyclerView adapter over a list that the caller passes in and keeps a reference to;
 * addItems and clear change that same list. Selection is a single index: a tap stores the holder's
 * current adapter position and hands the position and item to the listener. onBindViewHolder
 * paints the row at that index grey and every other row white.
 */
package com.sy277.app.core.view.kefu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.core.data.model.kefu.KefuPersionListVo;
import com.sy277.app.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** The human agents of KefuCenterFragment; a tapped agent stays highlighted until clearSelection(). */
public class KefuPersonAdapter extends RecyclerView.Adapter<KefuPersonAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, Object data);
    }

    private final Context context;
    private final ArrayList<KefuPersionListVo.DataBean> items;
    private OnItemClickListener listener;
    /**
     * NO_POSITION (-1) means no row is selected and never equals a bound position.
     */
    private int selected = RecyclerView.NO_POSITION;

    public KefuPersonAdapter(Context context, ArrayList<KefuPersionListVo.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void addItems(List<KefuPersionListVo.DataBean> list) {
        // Neither addItems nor clear notifies the adapter, so the list on screen changes only
        // after the caller calls a notify method.
        items.addAll(list);
    }

    public void clear() {
        items.clear();
        // Resetting the index keeps a stale selection from highlighting a row of newly loaded
        // agents.
        selected = RecyclerView.NO_POSITION;
    }

    public void clearSelection() {
        selected = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_kefu_person, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        KefuPersionListVo.DataBean item = items.get(position);
        holder.name.setText(item.getName());
        holder.rating.setText(String.valueOf(item.getGood()));
        ImageLoader.load(context, item.getAvatar(), holder.avatar, R.mipmap.ic_kefu_help_user);
        // White is set explicitly so a recycled holder that was selected loses the grey.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context,
                position == selected ? R.color.color_f5f5f5 : R.color.white));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at bind, so inserts or
            // removals since binding still select the right agent.
            selected = holder.getAdapterPosition();
            if (listener != null) listener.onItemClick(v, selected, items.get(selected));
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView rating;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            name = itemView.findViewById(R.id.tv_name);
            rating = itemView.findViewById(R.id.tv_rating);
        }
    }
}
