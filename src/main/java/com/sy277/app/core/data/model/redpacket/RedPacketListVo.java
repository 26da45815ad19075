package com.sy277.app.core.data.model.redpacket;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * The user's red packets: total claimed and each packet with its status.
 */
public class RedPacketListVo extends BaseVo {
    /** Condition not met yet. */
    public static final int STATUS_LOCKED = 0;
    public static final int STATUS_OPEN = 1;
    public static final int STATUS_CLAIMED = 2;

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A string as sent; parse it before any arithmetic.
         */
        private String total;
        private List<RedPacketBean> list;

        public String getTotal() {
            return total;
        }

        public List<RedPacketBean> getList() {
            return list;
        }
    }

    public static class RedPacketBean {
        private int id;
        private String title;
        private String amount;
        /** What opens it, e.g. "绑定手机后可领取"; empty when nothing is needed. */
        private String need_text;
        /**
         * One of the STATUS_ constants. An absent status reads as 0, so the packet shows as
         * locked.
         */
        private int status;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }

        public String getNeed_text() {
            return need_text;
        }

        public int getStatus() {
            return status;
        }
    }
}
