/*
 * Shows a selectable list of coin options whose labels come from "title@subtitle" strings, and
 * highlights the row at the inherited selectedPosition. When a holder is created it paints a
 * default white background with a border. On every bind, bindItem repaints either the yellow
 * selected shape or that same default.
 */
package com.sy277.app.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.srdz.zdy8.R;
import com.sy277.app.adapter.abs.AbsAdapter;
import com.sy277.app.adapter.abs.AbsChooseAdapter;
import com.sy277.app.core.util.ScreenUtils;

import java.util.List;

public class CoinChooseAdapter extends AbsChooseAdapter<String> {
    public CoinChooseAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    @Override
    public AbsViewHolder createViewHolder(View view) {
        return new CoinViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, String item, int pos) {
        CoinViewHolder vh = (CoinViewHolder) holder;
        String[] item_array = item.split("@");
        String title = "";
        String subTitle = "";
        if (item_array.length > 0) {
            title = item_array[0];
        }
        if (item_array.length > 1) {
            subTitle = item_array[1];
        }
        vh.title.setText(title);
        // Sets the row view's id to its adapter position as of this bind.
        vh.itemView.setId(pos);

        if (pos == selectedPosition) {
            vh.title.setTextColor(ContextCompat.getColor(context, R.color.white));
            vh.container.setBackgroundResource(R.drawable.shape_yellow_radius);
        } else {
            vh.title.setTextColor(ContextCompat.getColor(context, R.color.color_1b1b1b));
            //------ 使用GradientDrawable代替xml的shape
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(ContextCompat.getColor(context, R.color.white));
            // Radius and stroke are given in dp and scaled by density. At density 3 the corners
            // are 15px and the stroke is 3px; at 2.75 the stroke truncates to 2px.
            gd.setCornerRadius(vh.density * 5);
            gd.setStroke((int) (1 * vh.density), ContextCompat.getColor(context, R.color.color_eeeeee));
            vh.container.setBackground(gd);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_coin_choose;
    }

    class CoinViewHolder extends AbsViewHolder {
        private FrameLayout container;
        private TextView title;
        /**
         * Screen density, read once per holder and used for dp-to-pixel sizes.
         */
        private float density;

        public CoinViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.fl_container);
            title = view.findViewById(R.id.tv_ptb);

            density = ScreenUtils.getDensity(context);

            //------ 使用GradientDrawable代替xml的shape
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(ContextCompat.getColor(context, R.color.white));
            gd.setCornerRadius(density * 5);
            gd.setStroke((int) (1 * density), ContextCompat.getColor(context, R.color.color_eeeeee));
            container.setBackground(gd);
        }
    }
}
