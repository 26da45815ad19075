package com.sy277.app.core.data.model.community.task;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;

import java.util.List;

/**
 * The classic task centre's state for the user: today's sign-in and recharge, the newbie
 * tasks, the open trial games and the centre's ad.
 */
public class TaskStatusVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 0 not signed in today, 1 signed in. */
        private int sign_status;
        /** 0 no recharge today, 1 recharged. */
        private int today_pay_status;
        /** 0 not all done, 1 all done, 2 all rewards claimed. */
        private int newbie_task_status;
        /** Trial games that can be played now. */
        private int trial_count;
        private List<TryGameItemVo.DataBean> trial_list;
        /**
         * The same ad type as sign_illustration on the sign-in page.
         */
        private TaskSignInfoVo.TaskAppJumpInfoBean center_illustration;

        public int getSign_status() {
            return sign_status;
        }

        public int getToday_pay_status() {
            return today_pay_status;
        }

        /**
         * Test for exactly 1, because 2 (all rewards claimed) is non-zero too.
         */
        public int getNewbie_task_status() {
            return newbie_task_status;
        }

        /**
         * A separate field from trial_list; nothing here ties this count to the list's size.
         */
        public int getTrial_count() {
            return trial_count;
        }

        public List<TryGameItemVo.DataBean> getTrial_list() {
            return trial_list;
        }

        public TaskSignInfoVo.TaskAppJumpInfoBean getCenter_illustration() {
            return center_illustration;
        }
    }
}
