/*
 * Holds the reply that lists one game's coupons, as the base reply plus one DataBean per coupon.
 * Nothing in this file assigns the fields, so they keep Java defaults (0 or null) until they are
 * filled from outside, for example by the reply parser.
 */
package com.sy277.app.core.data.model.game;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * The coupons of one game. status: 0 can be claimed, 1 claimed by the user, 2 none left.
 */
public class GameCouponListVo extends BaseVo {
    /**
     * Null when nothing has filled it, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int coupon_id;
        private String coupon_name;
        /**
         * The amount stays the server's text rather than a number, so any formatting or arithmetic
         * is left to the caller.
         */
        private String amount;
        private String use_cdt;
        private String range;
        private int days;
        private int status;

        public int getCoupon_id() {
            return coupon_id;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getAmount() {
            return amount;
        }

        public String getUse_cdt() {
            return use_cdt;
        }

        public String getRange() {
            return range;
        }

        public int getDays() {
            return days;
        }

        public int getStatus() {
            return status;
        }
    }
}
