/*
 * Models the coupon centre reply. The coupons sit two levels deep, in data.coupon_list, and both
 * levels have setters, so a caller can replace the page or its list. Each DataBean's status tells
 * the user whether the coupon can still be claimed.
 */
package com.sy277.app.core.data.model.coupon;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * Reply of "couponlist": one page of the coupon centre.
 */
public class CouponListVo extends BaseVo {

    private PageBean data;

    public PageBean getData() {
        return data;
    }

    public void setData(PageBean data) {
        this.data = data;
    }

    /**
     * Wraps the list in one extra level, so callers read getData().getCoupon_list() and check both
     * for null.
     */
    public static class PageBean {
        private List<DataBean> coupon_list;

        public List<DataBean> getCoupon_list() {
            return coupon_list;
        }

        public void setCoupon_list(List<DataBean> coupon_list) {
            this.coupon_list = coupon_list;
        }
    }

    /** One coupon; status 1 claimable, 10 claimed by this user, -1 none left. */
    public static class DataBean {
        private String coupon_id;
        private String coupon_name;
        /**
         * Held as text like coupon_id and shown as given; parse it before doing any arithmetic.
         */
        private String amount;
        private String use_cdt;
        private String range;
        private int status;
        /**
         * A long number returned as stored; nothing here converts it.
         */
        private long begintime;
        /**
         * Shown with get_count as claimed out of total, for example 48 of 50.
         */
        private int total_count;
        private int get_count;

        public String getCoupon_id() {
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

        public int getStatus() {
            return status;
        }

        public long getBegintime() {
            return begintime;
        }

        public int getTotal_count() {
            return total_count;
        }

        public int getGet_count() {
            return get_count;
        }
    }
}
