package com.sy277.app.core.data.model.transaction;

import java.util.List;

/**
 * One account good (a sub-account of a game put on sale), as listed on the market, in the
 * records and in the detail. goods_status: 1 pending review, 2 under review, 3 on sale,
 * 4 in trade, 5 bought, 10 sold, -1 rejected, -2 delisted. Times are in seconds.
 */
public class TradeGoodInfoVo {
    private String gid;
    /**
     * gameid and xh_id are strings here, while TradeXhListVo.XhVo has xh_id as an int. Compare
     * them as text.
     */
    private String gameid;
    private String gamename;
    private String gameicon;
    private String game_type;
    private String goods_pic;
    private String goods_title;
    private String goods_description;
    /**
     * goods_price and xh_pay_total are text; parse them before any arithmetic.
     */
    private String goods_price;
    /**
     * Zero, the default, matches none of the listed statuses, so a missing goods_status reads as
     * unknown.
     */
    private int goods_status;
    private int game_is_close;
    private int is_seller;
    private long show_time;
    private long count_down;
    private String fail_reason;
    private String xh_pay_total;
    private String xh_id;
    private String xh_showname;
    private String server_info;
    private List<String> pic_list;

    /** Local only: the end of the pay countdown in milliseconds. */
    private long endTime;
    /** Local only: 1 listed on the market, 2 listed under trends (sold). */
    private int isSelled;

    public String getGid() {
        return gid;
    }

    public String getGameid() {
        return gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGameicon() {
        return gameicon;
    }

    public String getGame_type() {
        return game_type;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public String getGoods_description() {
        return goods_description;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public int getGoods_status() {
        return goods_status;
    }

    public int getGame_is_close() {
        return game_is_close;
    }

    public int getIs_seller() {
        return is_seller;
    }

    public long getShow_time() {
        return show_time;
    }

    public long getCount_down() {
        return count_down;
    }

    public String getFail_reason() {
        return fail_reason;
    }

    public String getXh_pay_total() {
        return xh_pay_total;
    }

    public String getXh_id() {
        return xh_id;
    }

    public String getXh_showname() {
        return xh_showname;
    }

    public String getServer_info() {
        return server_info;
    }

    public List<String> getPic_list() {
        return pic_list;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Derived from count_down, which is in seconds. For example, count_down 300 received at now
     * gives endTime = now + 300 000.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getIsSelled() {
        return isSelled;
    }

    /**
     * Zero, the default, means neither list has set it yet.
     */
    public void setIsSelled(int isSelled) {
        this.isSelled = isSelled;
    }
}
