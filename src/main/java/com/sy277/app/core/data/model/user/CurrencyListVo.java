package com.sy277.app.core.data.model.user;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * The user's platform-currency records of one kind (income or expense).
 */
public class CurrencyListVo extends BaseVo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The only setter: it lets a caller replace the rows after parsing.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /** Seconds. */
        private long logtime;
        /** Negative for an expense. */
        private float jiapingtaibi;
        private String remark;
        /** Details shown in a popup; may be empty. */
        private String content;

        public long getLogtime() {
            return logtime;
        }

        /**
         * A float cannot hold every decimal exactly, so round when formatting. The sign alone
         * tells income from expense.
         */
        public float getJiapingtaibi() {
            return jiapingtaibi;
        }

        public String getRemark() {
            return remark;
        }

        public String getContent() {
            return content;
        }
    }
}
