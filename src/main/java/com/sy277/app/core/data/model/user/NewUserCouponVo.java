/*
 * Not a BaseVo subclass, so it is the payload itself rather than a reply wrapper; the coupons sit
 * in list_data.
 */
package com.sy277.app.core.data.model.user;

import java.util.List;

/**
 * The coupons of the new-user gift (rows of NewUserAdapter).
 */
public class NewUserCouponVo {

    private List<ListDataBean> list_data;

    public List<ListDataBean> getList_data() {
        return list_data;
    }

    public static class ListDataBean {
        /**
         * Amount and condition are text shown as sent; unlike MyCouponsListVo.DataBean there is no
         * id, expiry or status.
         */
        private String amount;
        private String use_cdt;
        private String coupon_name;
        private String range;

        public String getAmount() {
            return amount;
        }

        public String getUse_cdt() {
            return use_cdt;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getRange() {
            return range;
        }
    }
}
