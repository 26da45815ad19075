/*
 * Shows a fixed "no more data" footer row for a NoMoreDataVo. The holder only inflates
 * item_no_more_data; binding changes nothing because the layout has no per-item content.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.nodata.NoMoreDataVo;

public class GameNoMoreItemHolder extends BaseItemHolder<NoMoreDataVo, GameNoMoreItemHolder.ViewHolder> {

    public GameNoMoreItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Nothing to bind: every footer row looks the same.
     */
    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull NoMoreDataVo item) {
    }



    @Override
    public int getLayoutId() {
        return R.layout.item_no_more_data;
    }

    public class ViewHolder extends AbsHolder {


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
