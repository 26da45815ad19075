package com.sy277.app.core.data.model.game;

import java.io.Serializable;

/**
 * The game a download belongs to, carried in the download's Progress.extra1.
 */
public class GameExtraVo implements Serializable {
    /**
     * Serializable so it can be held in Progress.extra1. A field added here must be serializable
     * too.
     */
    private int gameid;
    private String gamename;

    public int getGameid() {
        return gameid;
    }

    public void setGameid(int gameid) {
        this.gameid = gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }
}
