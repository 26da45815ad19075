/*
 * Lists a game's servers in the shared titled block, one row per server, with the opening time in
 * the row's action slot and no sub line.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.srdz.zdy8.R;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.game.detail.GameServerListVo;
import com.sy277.app.utils.CommonUtil;

import java.util.List;

/**
 * Server block of the game detail: each server's name and opening time.
 */
public class GameServerItemHolder extends GameDetailListHolder<GameServerListVo> {

    public GameServerItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameServerListVo data) {
        List<GameInfoVo.ServerListBean> list = data.getServerlist();
        bindBlock(holder, R.string.gd_servers, R.string.gd_no_server, list == null ? 0 : list.size());
        if (list == null) return;
        for (GameInfoVo.ServerListBean server : list) {
            addRow(holder, server.getServername(), null,
                    CommonUtil.formatTime(server.getBegintime() * 1000L, "MM-dd HH:mm"));
        }
    }
}
