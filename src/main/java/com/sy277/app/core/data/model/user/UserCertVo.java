/*
 * The DataBean sends back the certified name and ID card number along with the reward popup flag
 * and amount.
 */
package com.sy277.app.core.data.model.user;

import com.sy277.app.core.data.model.BaseVo;

/**
 * Answer of the real-name certification: open_pop 1 when a reward coupon of amount was given.
 */
public class UserCertVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String real_name;
        private String idcard;
        /**
         * The int default of 0 applies when the field is absent, which reads as no reward given.
         */
        private int open_pop;
        private int amount;

        public String getReal_name() {
            return real_name;
        }

        public String getIdcard() {
            return idcard;
        }

        public int getOpen_pop() {
            return open_pop;
        }

        public int getAmount() {
            return amount;
        }
    }
}
