package com.sy277.app.core.data.model.community.integral;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A page of the user's vitality records.
 */
public class ActValueListVo extends BaseVo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /** Seconds. */
        private long add_time;
        /** Negative for an expense. */
        private int amount;
        private String type_name;
        private String remark;

        public long getAdd_time() {
            return add_time;
        }

        public int getAmount() {
            return amount;
        }

        public String getType_name() {
            return type_name;
        }

        public String getRemark() {
            return remark;
        }
    }
}
