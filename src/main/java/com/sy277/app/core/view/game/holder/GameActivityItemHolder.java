/*
 * Fills the shared titled block with the game's activities. bindBlock sets the title and empty
 * text from the item count and clears old rows, then each activity becomes a row with its publish
 * date and no action button.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.core.data.model.game.detail.GameActivityVo;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.utils.CommonUtil;

/**
 * Activity tab of the game detail: one row per activity; a row with a page opens it.
 */
public class GameActivityItemHolder extends GameDetailListHolder<GameActivityVo> {

    public GameActivityItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameActivityVo data) {
        bindBlock(holder, R.string.gd_activities, R.string.gd_no_activity, data.getItemCount());
        if (data.getList() == null) return;
        for (GameActivityVo.ActivityBean item : data.getList()) {
            Row row = addRow(holder, item.getTitle(),
                    item.getFabutime() > 0 ? CommonUtil.formatTime(item.getFabutime() * 1000L, "yyyy-MM-dd") : null, null);
            if (!TextUtils.isEmpty(item.getUrl())) {
                row.view.setOnClickListener(v -> {
                    if (fragment != null) BrowserActivity.start(fragment.getActivity(), item.getUrl());
                });
            }
        }
    }
}
