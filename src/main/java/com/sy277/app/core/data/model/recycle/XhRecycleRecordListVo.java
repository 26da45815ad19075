/*
 * Extends BaseVo with a data object that bundles an xh count, a gold total and a list of recycle
 * records. The outer class only reads this object; the nested DataBean has setters for all three.
 */
package com.sy277.app.core.data.model.recycle;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

public class XhRecycleRecordListVo extends BaseVo {


    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Static nested, so it can be created without an outer instance.
     */
    public static class DataBean {

        /**
         * Stored apart from xh_list, so nothing here keeps this count equal to the list size.
         */
        private int xh_total;
        private float gold_total;
        private List<XhRecycleRecordVo> xh_list;


        public float getGold_total() {
            return gold_total;
        }

        public List<XhRecycleRecordVo> getXh_list() {
            return xh_list;
        }

        public int getXh_total() {
            return xh_total;
        }

        public void setGold_total(float gold_total) {
            this.gold_total = gold_total;
        }

        public void setXh_list(List<XhRecycleRecordVo> xh_list) {
            this.xh_list = xh_list;
        }

        public void setXh_total(int xh_total) {
            this.xh_total = xh_total;
        }

    }

}
