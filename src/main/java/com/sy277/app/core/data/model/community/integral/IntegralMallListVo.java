/*
 * Models the points mall reply: DataBean pairs the user's balance with the list of CouponInfoVo
 * goods. Each good carries its points price, its stock and the number claimed so far, plus a
 * per-user limit. A caller compares these with the balance to decide what can be exchanged. Apart
 * from setData on the outer reply, every field is read-only.
 */
package com.sy277.app.core.data.model.community.integral;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * The points mall: the user's points and the goods (coupons) to exchange them for.
 */
public class IntegralMallListVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The user's balance. Compare it with each coupon's integral price: for example, 300
         * points buys one 200-point coupon and leaves 100.
         */
        private int integral;
        private List<CouponInfoVo> coupon_list;

        public int getIntegral() {
            return integral;
        }

        public List<CouponInfoVo> getCoupon_list() {
            return coupon_list;
        }
    }

    public static class CouponInfoVo {
        private int coupon_id;
        private String coupon_name;
        /** 1 game coupon, 2 several games, 3 all games, 4 not exchangeable here (tip only). */
        private int goods_type;
        private String goods_pic;
        /**
         * Price of one exchange, in the same points as DataBean.integral.
         */
        private int integral;
        private String use_cdt;
        private String range;
        private String expiry;
        /** 0: unlimited stock. */
        private int total_count;
        /**
         * Exchanges made so far. With total_count 100 and get_count 100 none are left, while a
         * total_count of 0 never runs out.
         */
        private int get_count;
        /** 0: no limit per user. */
        private int user_limit_count;

        public int getCoupon_id() {
            return coupon_id;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public int getGoods_type() {
            return goods_type;
        }

        public String getGoods_pic() {
            return goods_pic;
        }

        public int getIntegral() {
            return integral;
        }

        public String getUse_cdt() {
            return use_cdt;
        }

        public String getRange() {
            return range;
        }

        public String getExpiry() {
            return expiry;
        }

        public int getTotal_count() {
            return total_count;
        }

        public int getGet_count() {
            return get_count;
        }

        public int getUser_limit_count() {
            return user_limit_count;
        }
    }
}
