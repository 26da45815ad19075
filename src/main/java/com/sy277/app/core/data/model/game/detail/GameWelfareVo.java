/*
 * Holds a game id, a benefit text and a coupon amount, all supplied by the one constructor and
 * later readable or replaceable through plain getters and setters.
 */
package com.sy277.app.core.data.model.game.detail;

public class GameWelfareVo {
    private int gameid;
    private String benefit_content;
    /**
     * Stored as a float, so a decimal amount such as 0.1 is held only approximately (about
     * 0.100000001), and sums of amounts can drift.
     */
    private float coupon_amount;

    /**
     * No no-arg constructor is declared, so an instance cannot be created without all three
     * values.
     */
    public GameWelfareVo(int gameid, String benefit_content, float coupon_amount) {
        this.gameid = gameid;
        this.benefit_content = benefit_content;
        this.coupon_amount = coupon_amount;
    }

    public String getBenefit_content() {
        return benefit_content;
    }

    public float getCoupon_amount() {
        return coupon_amount;
    }

    public int getGameid() {
        return gameid;
    }

    public void setBenefit_content(String benefit_content) {
        this.benefit_content = benefit_content;
    }

    public void setCoupon_amount(float coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public void setGameid(int gameid) {
        this.gameid = gameid;
    }
}
