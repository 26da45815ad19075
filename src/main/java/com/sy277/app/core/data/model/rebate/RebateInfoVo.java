package com.sy277.app.core.data.model.rebate;

import java.io.Serializable;

/**
 * A game whose recharge can still be applied for as a rebate (api rebate_list).
 * Serializable: ApplyRebateFragment gets it as an argument.
 */
public class RebateInfoVo implements Serializable {

    /**
     * Every field must stay Serializable because the object travels as a fragment argument.
     */
    private int gameid;
    private int game_type;
    private String gamename;
    private String gameicon;
    /** Date of the recharge period, e.g. "2024-12-14". */
    private String day_time;
    /** Yuan recharged in the period and not applied for yet. */
    private String usable_total;
    private String xh_showname;

    public int getGameid() {
        return gameid;
    }

    public int getGame_type() {
        return game_type;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGameicon() {
        return gameicon;
    }

    public String getDay_time() {
        return day_time;
    }

    public String getUsable_total() {
        return usable_total;
    }

    public String getXh_showname() {
        return xh_showname;
    }
}
