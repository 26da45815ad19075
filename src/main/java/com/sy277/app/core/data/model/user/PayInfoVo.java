package com.sy277.app.core.data.model.user;

import com.sy277.app.core.data.model.BaseVo;

/**
 * Answer of a pay order for a payment SDK: the order number and the SDK's order string.
 */
public class PayInfoVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String out_trade_no;
        /** Alipay order string. */
        private String pay_str;
        /** Alipay API: "v1" (PayTask.pay) or "v2" (PayTask.payV2). */
        private String version;

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getPay_str() {
            return pay_str;
        }

        /**
         * A value other than "v1" or "v2" matches neither PayTask call and needs its own handling.
         */
        public String getVersion() {
            return version;
        }
    }
}
