/*
 * Wraps a nested DataBean, which adds a pay_url string to the fields inherited from
 * PayInfoVo.DataBean. The outer class has a getter but no setter for data.
 */
package com.sy277.app.core.data.model.transaction;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.PayInfoVo;

public class PayBeanVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends PayInfoVo.DataBean{

        public String pay_url;

        public String getPay_url() {
            return pay_url;
        }

        public void setPay_url(String pay_url) {
            this.pay_url = pay_url;
        }
    }
}
