/*
 * One row per points change. Each row carries a time, a signed float amount, the balance as text
 * and, through type and apply_id, an optional link to an application.
 */
package com.sy277.app.core.data.model.transfer;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * The user's transfer points records.
 */
public class TransferRecordListVo extends BaseVo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** Seconds. */
        private long add_time;
        /** Negative when points were spent. */
        private float points;
        /**
         * Kept as a String, unlike the float points, so it is shown as sent and not used in
         * arithmetic here.
         */
        private String balance;
        private String gamename;
        /** 2: an application. */
        private int type;
        /**
         * Meaningful when type is 2; otherwise it holds whatever was sent, or 0 if it was absent.
         */
        private int apply_id;
        private String remark;

        public long getAdd_time() {
            return add_time;
        }

        /**
         * A float, so a whole amount like 50 prints as 50.0 if shown directly; format it before
         * display.
         */
        public float getPoints() {
            return points;
        }

        public String getBalance() {
            return balance;
        }

        public String getGamename() {
            return gamename;
        }

        public int getType() {
            return type;
        }

        public int getApply_id() {
            return apply_id;
        }

        public String getRemark() {
            return remark;
        }
    }
}
