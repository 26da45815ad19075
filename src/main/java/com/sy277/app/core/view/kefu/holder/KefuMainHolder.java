/*
 * Binds one FAQ group by rebuilding its question rows on every bind: the container is emptied,
 * then one TextView per question is made in code and added. Each row's tap starts KefuListFragment
 * in FragmentHolderActivity with the group's title, the row's index and the whole question list.
 */
package com.sy277.app.core.view.kefu.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.kefu.KefuInfoVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.kefu.KefuListFragment;

import java.util.List;

/**
 * One FAQ group of the service home: its title and a row per question; a row opens the group's
 * answers (KefuListFragment) scrolled to that question.
 */
public class KefuMainHolder extends BaseItemHolder<KefuInfoVo.DataBean, KefuMainHolder.ViewHolder> {

    public KefuMainHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_kefu_main;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindData(@NonNull ViewHolder holder, @NonNull KefuInfoVo.DataBean data) {
        holder.title.setText(data.getTitle());
        // Emptying first matters for recycled holders. A null item list then leaves only the
        // title.
        holder.questions.removeAllViews();
        List<KefuInfoVo.ItemsBean> items = data.getItems();
        if (items == null) return;
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.size(); i++) {
            TextView row = new TextView(context);
            row.setText(items.get(i).getTitle1());
            row.setTextSize(14);
            row.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
            // The padding is 10 dp top and bottom, which is 30 px at density 3.0.
            row.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
            // The loop index is copied because the lambda needs an effectively final value.
            // Passing it with the full list lets the answers page start at that question.
            int index = i;
            row.setOnClickListener(v -> FragmentHolderActivity.startFragmentFromContext(context,
                    KefuListFragment.newInstance(data.getTitle(), index, items)));
            holder.questions.addView(row);
        }
    }

    public static class ViewHolder extends AbsHolder {
        private final TextView title;
        private final LinearLayout questions;

        public ViewHolder(View itemView) {
            super(itemView);
            title = findView(R.id.tv_title);
            questions = findView(R.id.ll_questions);
        }
    }
}
