/*
 * Binds one question and its answer text into item_kefu_detail. There is no click handling, so
 * rows only display.
 */
package com.sy277.app.core.view.kefu.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.kefu.KefuInfoVo;

/** One FAQ question with its answer (KefuListFragment). */
public class KefuProItemHolder extends BaseItemHolder<KefuInfoVo.ItemsBean, KefuProItemHolder.ViewHolder> {

    public KefuProItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_kefu_detail;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull KefuInfoVo.ItemsBean data) {
        // Both texts come straight from the item with no null handling; a TextView shows null as
        // empty.
        holder.title.setText(data.getTitle1());
        // The answer is set as plain text, so any markup in the content shows as typed.
        holder.content.setText(data.getContent());
    }

    public static class ViewHolder extends AbsHolder {
        private final TextView title;
        private final TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            // View ids are looked up once here and reused on every bind.
            title = findView(R.id.tv_title);
            content = findView(R.id.tv_content);
        }
    }
}
