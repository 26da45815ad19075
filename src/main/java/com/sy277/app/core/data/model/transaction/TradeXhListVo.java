package com.sy277.app.core.data.model.transaction;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/** The user's sub-accounts (小号) in one game, as offered for sale. */
public class TradeXhListVo extends BaseVo {
    private List<XhVo> data;

    public List<XhVo> getData() {
        return data;
    }

    public static class XhVo {
        /**
         * xh_id is an int here but a String in TradeGoodInfoVo.
         */
        private int xh_id;
        private String xh_showname;
        private String xh_pay_total;
        /** 1 when the sub-account is already in a good that is not delisted. */
        private int is_selling;

        public int getXh_id() {
            return xh_id;
        }

        public String getXh_showname() {
            return xh_showname;
        }

        public String getXh_pay_total() {
            return xh_pay_total;
        }

        /**
         * Zero, the default, also covers a missing is_selling, so such a sub-account reads the
         * same as one not on sale.
         */
        public int getIs_selling() {
            return is_selling;
        }
    }
}
