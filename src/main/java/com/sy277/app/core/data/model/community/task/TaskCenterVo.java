/*
 * Models the task center reply: the shared fields come from BaseVo, and the payload sits in a
 * nested DataBean holding three status codes and a count of free trial games.
 */
package com.sy277.app.core.data.model.community.task;

import com.sy277.app.core.data.model.BaseVo;

public class TaskCenterVo extends BaseVo {

    /**
     * Stays null until setData is called, so readers must check it before using the DataBean
     * getters.
     */
    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field is an int that starts at 0, which each status comment defines as the unfinished
     * or unsigned state, so an unset bean reads as nothing done and no trials.
     */
    public static class DataBean {
        /**
         * 每日任务状态(0未全完成 1已全部完成 2已领取)
         */
        private int daily_task_status;
        /**
         * 新手任务完成状态(0未全完成 1已完成 2已领取)
         */
        private int newbie_task_status;
        /**
         * 是否签到(0未签到 1今日已签到)
         */
        private int sign_status;
        /**
         * 当前可免费试玩游戏数量
         */
        private int trial_count;

        public int getDaily_task_status() {
            return daily_task_status;
        }

        public int getNewbie_task_status() {
            return newbie_task_status;
        }

        public int getSign_status() {
            return sign_status;
        }

        public int getTrial_count() {
            return trial_count;
        }

        public void setDaily_task_status(int daily_task_status) {
            this.daily_task_status = daily_task_status;
        }

        public void setNewbie_task_status(int newbie_task_status) {
            this.newbie_task_status = newbie_task_status;
        }

        public void setSign_status(int sign_status) {
            this.sign_status = sign_status;
        }

        public void setTrial_count(int trial_count) {
            this.trial_count = trial_count;
        }
    }
}
