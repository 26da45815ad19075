/*
 * Holds a jump value, an order number and a payment URL as public fields, which also have getters
 * and setters, so callers can use either.
 */
package com.sy277.app.core.data.model.pay;

public class PayUrlBean {

    public String jump;
    public String out_trade_no;
    public String pay_url;

    /**
     * Leaves all three fields null; the three-argument constructor further down sets them all at
     * once.
     */
    public PayUrlBean() {
    }

    public String getJump() {
        return jump;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    @Override
    public String toString() {
        // Quotes each field, e.g. PayUrlBean{jump='a', out_trade_no='b', pay_url='c'}; a null
        // field prints as 'null'.
        return "PayUrlBean{" +
                "jump='" + jump + '\'' +
                ", out_trade_no='" + out_trade_no + '\'' +
                ", pay_url='" + pay_url + '\'' +
                '}';
    }

    public PayUrlBean(String jump, String out_trade_no, String pay_url) {
        this.jump = jump;
        this.out_trade_no = out_trade_no;
        this.pay_url = pay_url;
    }
}
