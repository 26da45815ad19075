/*
 * Binds a SettingItemVo to the setting row layout. The ViewHolder finds the title and subtitle
 * views once per row, and bindData copies the item's text and sub text into them on every bind.
 */
package com.sy277.app.core.view.setting.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.setting.SettingItemVo;

public class SettingItemHolder extends BaseItemHolder<SettingItemVo, SettingItemHolder.ViewHolder> {
    public SettingItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_setting;
    }

    @Override
    public ViewHolder createViewHolder(View root) {
        return new ViewHolder(root);
    }

    @Override
    protected void bindData(@NonNull ViewHolder viewHolder, @NonNull SettingItemVo data) {
        viewHolder.titleView.setText(data.getTxt());
        // Sub text can be an empty string, as for the test row, and then the subtitle is blank.
        viewHolder.subTitleView.setText(data.getSubTxt());
    }


    public class ViewHolder extends AbsHolder {
        private TextView titleView;
        private TextView subTitleView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once here, so each rebind only sets text.
            titleView = itemView.findViewById(R.id.tv_txt);
            subTitleView = itemView.findViewById(R.id.tv_sub_txt);
        }
    }
}
