/*
 * Describes one recycle entry by game id and uid, with the xh show name and username. The recycle
 * gold and RMB total are held as strings, and every field has a plain getter and setter.
 */
package com.sy277.app.core.data.model.recycle;

public class XhRecycleItemVo{

    /**
     * gameid and uid are primitives, so an unset value reads as 0, never null.
     */
    private int gameid;
    /**
     * Kept as a String rather than a number, so any arithmetic on it needs parsing first.
     */
    private String recycle_gold;
    private String rmb_total;
    private int uid;
    private String xh_showname;
    private String xh_username;

    public int getGameid() {
        return gameid;
    }

    public String getRecycle_gold() {
        return recycle_gold;
    }

    public String getRmb_total() {
        return rmb_total;
    }

    public int getUid() {
        return uid;
    }

    public String getXh_showname() {
        return xh_showname;
    }

    public String getXh_username() {
        return xh_username;
    }

    public void setGameid(int gameid) {
        this.gameid = gameid;
    }

    public void setRecycle_gold(String recycle_gold) {
        this.recycle_gold = recycle_gold;
    }

    public void setRmb_total(String rmb_total) {
        this.rmb_total = rmb_total;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setXh_showname(String xh_showname) {
        this.xh_showname = xh_showname;
    }

    public void setXh_username(String xh_username) {
        this.xh_username = xh_username;
    }
}
