/*
 * Shows placeholder rows from EmptyDataVo items in the empty_data_view layout. Each item supplies
 * the icon image, and the description text is hidden on every bind.
 */
package com.sy277.app.adapter.abs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;

import java.util.List;

public class EmptyAdapter extends AbsAdapter<EmptyDataVo> {
    /**
     * The raw List is passed through unchecked, so any element that is not an EmptyDataVo fails
     * only when it is bound.
     */
    public EmptyAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public AbsViewHolder createViewHolder(View convertView) {
        return new EmptyViewHolder(convertView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, EmptyDataVo data, int position) {
        // The cast holds because createViewHolder builds only EmptyViewHolder instances.
        EmptyViewHolder holder2 = (EmptyViewHolder) holder;
        holder2.desc.setVisibility(View.GONE);
        try {
            // Any exception here, such as one from a null item, is printed and swallowed, and the
            // row keeps the icon from the layout.
            holder2.icon.setImageResource(data.getEmptyResourceId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_data_view;
    }

    class EmptyViewHolder extends AbsViewHolder {
        private ImageView icon;
        private TextView desc;

        public EmptyViewHolder(View convertView) {
            super(convertView);
            // findView infers the view type from the field being assigned.
            icon = findView(R.id.iv_error_icon);
            desc = findView(R.id.tv_error_desc);
        }
    }
}
