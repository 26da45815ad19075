/*
 * The TransferVo payload holds the point balance and two lists that share one row type, DataBean.
 * An application row and an open-transfer row are therefore read with the same getters. Which list
 * a row came from decides what index_id means, so callers must keep that context when they pass a
 * row on.
 */
package com.sy277.app.core.data.model.transfer;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * Transfer home page: the user's points, the user's applications and one page of open transfers.
 */
public class TransferGameListVo extends BaseVo {

    private TransferVo data;

    public TransferVo getData() {
        return data;
    }

    public static class TransferVo {
        /**
         * Int balance, the same form as TransferGameItemVo's user_points.
         */
        private int user_points;
        /**
         * Either list may be null if it is absent; the getters return it as is and never
         * substitute an empty list.
         */
        private List<DataBean> apply_log;
        private List<DataBean> transfer_reward_list;

        public int getUser_points() {
            return user_points;
        }

        public List<DataBean> getApply_log() {
            return apply_log;
        }

        public List<DataBean> getTransfer_reward_list() {
            return transfer_reward_list;
        }
    }

    /** A transfer (in apply_log: an application, index_id is then its apply id). */
    public static class DataBean {
        private int index_id;
        private int gameid;
        private int game_type;
        private String gamename;
        private String gameicon;
        /** Seconds. */
        private long endtime;

        public int getIndex_id() {
            return index_id;
        }

        public int getGameid() {
            return gameid;
        }

        public int getGame_type() {
            return game_type;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGameicon() {
            return gameicon;
        }

        /**
         * Multiply by 1000 before passing to millisecond APIs, e.g. 60 becomes 60000.
         */
        public long getEndtime() {
            return endtime;
        }
    }
}
