/*
 * Row holder for the gift card list footer: it inflates item_gift_card_footer and binds nothing,
 * so the row looks the same whatever data it gets.
 */
package com.sy277.app.core.view.user.welfare.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.welfare.GiftCardFootVo;

public class GiftCardFooterItemHolder extends BaseItemHolder<GiftCardFootVo, GiftCardFooterItemHolder.ViewHolder> {

    public GiftCardFooterItemHolder(Context context) {
        super(context);
    }

    /**
     * Left empty on purpose: the footer layout holds no views that depend on the GiftCardFootVo.
     */
    @Override
    protected void onBindViewHolder(@NonNull GiftCardFooterItemHolder.ViewHolder viewHolder, @NonNull GiftCardFootVo data) {

    }

    @Override
    public GiftCardFooterItemHolder.ViewHolder createViewHolder(View view) {
        return new GiftCardFooterItemHolder.ViewHolder(view);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_gift_card_footer;
    }

    public class ViewHolder extends AbsHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
