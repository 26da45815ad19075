package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.view.View;

import com.srdz.zdy8.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.mainpage.AntiAddictionVo;

/**
 * The healthy-gaming notice at the end of the home feed; the text is fixed.
 */
public class GameAntiAddictionItemHolder extends BaseItemHolder<AntiAddictionVo, AbsHolder> {

    public GameAntiAddictionItemHolder(Context context) {
        super(context);
    }

    /**
     * There is nothing to bind, and bindItem is not overridden. The layout alone supplies the
     * fixed text.
     */
    @Override
    public AbsHolder createViewHolder(View view) {
        return new AbsHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_index_anti_addiction;
    }
}
