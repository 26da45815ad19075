/*
 * One page of rebate applications. Each DataBean holds the game, the period and amount, the
 * sub-account shown name, the status code, the server and role, the reward, the remark and the
 * application time. Every member is a read-only getter, so values come only from filling the
 * fields from outside.
 */
package com.sy277.app.core.data.model.rebate;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * One page of the user's rebate applications (api rebate_record_list).
 */
public class RebateRecordListVo extends BaseVo {

    /**
     * Null until it is filled, so a page without data must be checked for null before it is
     * iterated.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A String, unlike the int gameid. The detail reply RebateRecordItemVo uses this same
         * bean.
         */
        private String apply_id;
        private int gameid;
        private int game_type;
        private String gamename;
        private String gameicon;
        private String day_time;
        private String usable_total;
        private String xh_showname;
        /** -2 failed, -1 withdrawn, 1 waiting, 2 in progress, 10 done. */
        private int status;
        private String servername;
        private String role_name;
        private String role_id;
        private String reward;
        private String remark;
        /** Application time in seconds. */
        private long apply_time;

        public String getApply_id() {
            return apply_id;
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

        public String getDay_time() {
            return day_time;
        }

        public String getUsable_total() {
            return usable_total;
        }

        public String getXh_showname() {
            return xh_showname;
        }

        public int getStatus() {
            return status;
        }

        public String getServername() {
            return servername;
        }

        public String getRole_name() {
            return role_name;
        }

        public String getRole_id() {
            return role_id;
        }

        public String getReward() {
            return reward;
        }

        public String getRemark() {
            return remark;
        }

        public long getApply_time() {
            return apply_time;
        }
    }
}
