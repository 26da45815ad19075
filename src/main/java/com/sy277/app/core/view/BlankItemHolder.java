/*
 * Binds an empty spacer row in a list: it inflates item_blank and gives the spacer view a fixed
 * height, whatever the BlankDataVo holds.
 */
package com.sy277.app.core.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.nodata.BlankDataVo;
import com.sy277.app.core.util.ScreenUtils;

public class BlankItemHolder extends BaseItemHolder<BlankDataVo, BlankItemHolder.ViewHolder> {

    public BlankItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View root) {
        return new ViewHolder(root);
    }


    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull BlankDataVo data) {
        // 120 density-independent pixels converted to pixels and truncated to int; density 2.625
        // gives 315.
        int height = (int) (ScreenUtils.getDensity(context) * 120);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        holder.blankView.setLayoutParams(params);
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_blank;
    }

    /**
     * Inner holder that looks up view_blank once per row, so bindData can resize it without
     * searching again.
     */
    public class ViewHolder extends AbsHolder {

        private View blankView;

        public ViewHolder(View itemView) {
            super(itemView);
            blankView = findView(R.id.view_blank);
        }
    }

}
