package com.sy277.app.core.data.model.community.task;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A list of tasks (newbie or daily) with the user's status of each.
 */
public class TaskItemVo extends BaseVo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int tid;
        private String task_name;
        /** Icon key: nt_1..nt_5 (newbie), dt_1..dt_3 (daily). */
        private String task_icon;
        private String description;
        private int reward_integral;
        /** 0 to do, 1 done (reward not claimed), 10 reward claimed. */
        private int task_status;

        public int getTid() {
            return tid;
        }

        public String getTask_name() {
            return task_name;
        }

        /**
         * A key naming an icon, not a picture path.
         */
        public String getTask_icon() {
            return task_icon;
        }

        public String getDescription() {
            return description;
        }

        public int getReward_integral() {
            return reward_integral;
        }

        /**
         * Test for exactly 1 before offering a claim, because 10 (already claimed) is non-zero as
         * well.
         */
        public int getTask_status() {
            return task_status;
        }
    }
}
