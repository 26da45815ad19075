package com.sy277.app.core.data.model.kefu;

import com.sy277.app.core.data.model.BaseVo;

/** Answer of feedback_count: how many feedbacks the user may still send today. */
public class FeedBackTypeListVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int count;

        /**
         * How many sends are left. A value of 0 or less means none today.
         */
        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
