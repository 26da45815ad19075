/*
 * Holds, on top of BaseVo, a DataVo that pairs a pay_sort list of integers with a RateVo of ten
 * double fields named after currency pairs. No value is computed here: each field is public and
 * also has a plain getter and setter, so callers may use either route. Anything left unset stays
 * at its Java default: null for the list and the RateVo, and 0.0 for each rate.
 */
package com.sy277.app.core.data.model.transaction;

import com.sy277.app.core.data.model.BaseVo;

import java.util.ArrayList;

public class TradePayDataVo extends BaseVo {

    /**
     * Public as well as wrapped by getData and setData, so code can replace it directly without
     * going through the setter.
     */
    public DataVo data;

    public DataVo getData() {
        return data;
    }

    public void setData(DataVo data) {
        this.data = data;
    }

    public static class DataVo {
        /**
         * Null until set; it holds boxed Integer values, so its elements can be null too.
         */
        public ArrayList<Integer> pay_sort;
        /**
         * Null until set, and getRate_arr returns it unchanged, so check for null before reading
         * any rate.
         */
        public RateVo rate_arr;

        public ArrayList<Integer> getPay_sort() {
            return pay_sort;
        }

        public RateVo getRate_arr() {
            return rate_arr;
        }

        public void setPay_sort(ArrayList<Integer> pay_sort) {
            this.pay_sort = pay_sort;
        }

        public void setRate_arr(RateVo rate_arr) {
            this.rate_arr = rate_arr;
        }
    }

    /**
     * Every rate is a primitive double, so a rate that was never set reads as 0.0, not null. That
     * cannot be told apart from a real zero, and dividing by it yields Infinity or NaN, not an
     * exception.
     */
    public static class RateVo {
        public double CNY_TWD;
        public double CNY_USD;
        public double HKD_CNY;
        public double IDR_CNY;
        public double MYR_CNY;
        public double SGD_CNY;
        public double THB_CNY;
        public double TWD_CNY;
        public double USD_CNY;
        public double VND_CNY;

        public double getCNY_TWD() {
            return CNY_TWD;
        }

        public double getCNY_USD() {
            return CNY_USD;
        }

        public double getHKD_CNY() {
            return HKD_CNY;
        }

        public double getIDR_CNY() {
            return IDR_CNY;
        }

        public double getMYR_CNY() {
            return MYR_CNY;
        }

        public double getSGD_CNY() {
            return SGD_CNY;
        }

        public double getTHB_CNY() {
            return THB_CNY;
        }

        public double getTWD_CNY() {
            return TWD_CNY;
        }

        public double getUSD_CNY() {
            return USD_CNY;
        }

        public double getVND_CNY() {
            return VND_CNY;
        }

        public void setCNY_TWD(double CNY_TWD) {
            this.CNY_TWD = CNY_TWD;
        }

        public void setCNY_USD(double CNY_USD) {
            this.CNY_USD = CNY_USD;
        }

        public void setHKD_CNY(double HKD_CNY) {
            this.HKD_CNY = HKD_CNY;
        }

        public void setIDR_CNY(double IDR_CNY) {
            this.IDR_CNY = IDR_CNY;
        }

        public void setMYR_CNY(double MYR_CNY) {
            this.MYR_CNY = MYR_CNY;
        }

        public void setSGD_CNY(double SGD_CNY) {
            this.SGD_CNY = SGD_CNY;
        }

        public void setTHB_CNY(double THB_CNY) {
            this.THB_CNY = THB_CNY;
        }

        public void setTWD_CNY(double TWD_CNY) {
            this.TWD_CNY = TWD_CNY;
        }

        public void setUSD_CNY(double USD_CNY) {
            this.USD_CNY = USD_CNY;
        }

        public void setVND_CNY(double VND_CNY) {
            this.VND_CNY = VND_CNY;
        }
    }

}
