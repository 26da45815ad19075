/*
 * Carries a payment outcome: a success flag, a message and an int pay type, set through one of
 * three constructors or through setters.
 */
package com.sy277.app.core.data.model.h5pay;

public class H5PayMessage {
    /**
     * Public and preset to false, so a message built with no arguments reports failure until
     * setPaySuccess(true) is called; all three fields are public, so callers can also write them
     * directly.
     */
    public boolean isPaySuccess = false;
    public String msg;
    public int payType;

    public H5PayMessage() {
    }

    public String getMsg() {
        return msg;
    }

    public int getPayType() {
        return payType;
    }

    public boolean isPaySuccess() {
        return isPaySuccess;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPaySuccess(boolean paySuccess) {
        isPaySuccess = paySuccess;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }


    public H5PayMessage(boolean isPaySuccess, String msg, int payType) {
        this.isPaySuccess = isPaySuccess;
        this.msg = msg;
        this.payType = payType;
    }

    /**
     * Sets only the flag; msg stays null and payType stays 0.
     */
    public H5PayMessage(boolean isPaySuccess) {
        this.isPaySuccess = isPaySuccess;
    }
}
