/*
 * Binds an EmptyDataVo into the empty_data_view row. Each bind sets the row's size and top padding
 * again from the layout mode, then sets the image and shows or hides the word. This way a recycled
 * row keeps no size or visibility from an earlier item.
 */
package com.sy277.app.core.view.user.welfare.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;

/**
 * Shows an EmptyDataVo: its image, and its word when it has one.
 */
public class EmptyItemHolder extends BaseItemHolder<EmptyDataVo, EmptyItemHolder.ViewHolder> {

    public EmptyItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_data_view;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull EmptyDataVo data) {
        // LAYOUT_WRAP gives a full-width row as tall as its content, with the data's top padding;
        // any other layout fills the list both ways with no padding.
        boolean wrap = data.getLayout() == EmptyDataVo.LAYOUT_WRAP;
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                wrap ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
        holder.itemView.setPadding(0, wrap ? data.getPaddingTop() : 0, 0, 0);
        holder.icon.setImageResource(data.getEmptyResourceId());
        if (TextUtils.isEmpty(data.getEmptyWord())) {
            // A null or empty word hides the text view with GONE, so it takes no space.
            holder.word.setVisibility(View.GONE);
        } else {
            holder.word.setVisibility(View.VISIBLE);
            holder.word.setText(data.getEmptyWord());
            // A colour of 0 keeps whatever text colour the view already has.
            if (data.getEmptyWordColor() != 0) {
                holder.word.setTextColor(ContextCompat.getColor(context, data.getEmptyWordColor()));
            }
        }
    }

    public class ViewHolder extends AbsHolder {
        private final ImageView icon;
        private final TextView word;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = findView(R.id.iv_error_icon);
            word = findView(R.id.tv_error_desc);
        }
    }
}
