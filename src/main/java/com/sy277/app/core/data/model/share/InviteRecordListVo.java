package com.sy277.app.core.data.model.share;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * One page of the friends the user invited, newest first; no data when the page is past the end.
 */
public class InviteRecordListVo extends BaseVo {

    /**
     * Null past the last page; treat null as the end of the list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int uid;
        private String user_nickname;
        private String user_icon;
        /** Seconds. */
        private long add_time;
        /** Points the invite earned. */
        private int integral;

        public int getUid() {
            return uid;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public long getAdd_time() {
            return add_time;
        }

        public int getIntegral() {
            return integral;
        }
    }
}
