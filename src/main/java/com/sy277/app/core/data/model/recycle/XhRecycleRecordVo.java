/*
 * A read-only record of one recycled sub-account: its game, the sub-account's username and shown
 * name, the yuan and gold totals, the add time and the redeem flag.
 */
package com.sy277.app.core.data.model.recycle;

/**
 * One recycled sub-account; can_ransom 1 while it may still be redeemed.
 */
public class XhRecycleRecordVo {
    private String rid;
    private int gameid;
    private String gamename;
    private String gameicon;
    private String xh_username;
    private String xh_showname;
    /**
     * Both totals are floats, so amounts with cents can round when summed or compared.
     */
    private float rmb_total;
    private float hs_gold_total;
    private long add_time;
    /**
     * An int flag, not a boolean. It reads 0 until it is set.
     */
    private int can_ransom;

    public String getRid() {
        return rid;
    }

    public int getGameid() {
        return gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGameicon() {
        return gameicon;
    }

    public String getXh_username() {
        return xh_username;
    }

    public String getXh_showname() {
        return xh_showname;
    }

    public float getRmb_total() {
        return rmb_total;
    }

    public float getHs_gold_total() {
        return hs_gold_total;
    }

    public long getAdd_time() {
        return add_time;
    }

    public int getCan_ransom() {
        return can_ransom;
    }
}
