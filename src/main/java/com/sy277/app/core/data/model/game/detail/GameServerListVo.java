/*
 * Wraps one list of GameInfoVo.ServerListBean entries; the setter stores the given reference and
 * the getter returns it, null until set.
 */
package com.sy277.app.core.data.model.game.detail;

import com.sy277.app.core.data.model.game.GameInfoVo;

import java.util.List;

public class GameServerListVo {
    private List<GameInfoVo.ServerListBean> serverlist;

    public List<GameInfoVo.ServerListBean> getServerlist() {
        return serverlist;
    }

    public void setServerlist(List<GameInfoVo.ServerListBean> serverlist) {
        this.serverlist = serverlist;
    }
}
