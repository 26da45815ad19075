/*
 * Item holder for an empty-state row: it inflates item_rebate_empty, binds nothing from its
 * RebateEmptyDataVo, and its ViewHolder keeps no view references.
 */
package com.sy277.app.core.view.rebate.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.rebate.RebateEmptyDataVo;

/**
 * @类名：RebateEmptyItemHolder
 */
public class RebateEmptyItemHolder extends BaseItemHolder<RebateEmptyDataVo, RebateEmptyItemHolder.ViewHolder> {

    public RebateEmptyItemHolder(Context context) {
        super(context);
    }

    /**
     * Nothing is bound, so every such row shows only what the layout itself contains.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RebateEmptyDataVo data) {
    }

    @Override
    public RebateEmptyItemHolder.ViewHolder createViewHolder(View view) {
        return new RebateEmptyItemHolder.ViewHolder(view);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_rebate_empty;
    }

    public class ViewHolder extends AbsHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

}
