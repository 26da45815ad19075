/*
 * Carries a recharge order number together with a WeChat payment address and an Alipay payment
 * string, as the field comments mark them; every field has a plain getter and setter.
 */
package com.sy277.app.core.data.model.pay;

public class PayBean {

    private String wx_url;         //微信支付地址
    private String out_trade_no;   //充值订单号
    private String pay_str;        //支付宝支付字符串

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getPay_str() {
        return pay_str;
    }

    public String getWx_url() {
        return wx_url;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setPay_str(String pay_str) {
        this.pay_str = pay_str;
    }

    public void setWx_url(String wx_url) {
        this.wx_url = wx_url;
    }
}
