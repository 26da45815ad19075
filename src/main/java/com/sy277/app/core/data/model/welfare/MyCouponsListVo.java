package com.sy277.app.core.data.model.welfare;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * The user's coupons of one status (api my_coupon_list).
 */
public class MyCouponsListVo extends BaseVo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int coupon_id;
        private String coupon_name;
        /**
         * amount is text; parse it before any arithmetic.
         */
        private String amount;
        /** Condition of use, e.g. "满100可用". */
        private String use_cdt;
        /** Where it applies, e.g. a game name or "全部游戏". */
        private String range;
        /** Expiry time in seconds. */
        private long expiry;
        /** 0 unused, 1 used, 2 expired (set by the list from its tab). */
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

        /**
         * Multiply by 1000 for milliseconds before making a java.util.Date; for example, 86 400
         * becomes 86 400 000.
         */
        public long getExpiry() {
            return expiry;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Set by the list after parsing, so the value depends on which tab loaded the rows rather
         * than on the reply.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }
}
