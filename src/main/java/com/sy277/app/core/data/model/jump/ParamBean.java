/*
 * Holds a jump's target game, its type or a URL. Fields without a value stay at 0 or null.
 */
package com.sy277.app.core.data.model.jump;

/**
 * The parameters of a page jump.
 */
public class ParamBean {

    private int gameid;
    private int game_type;
    private String target_url;

    public int getGameid() {
        return gameid;
    }

    public int getGame_type() {
        return game_type;
    }

    public String getTarget_url() {
        return target_url;
    }
}
