/*
 * A flat list of name and point pairs; the class has no paging or time fields.
 */
package com.sy277.app.core.data.model.tryplay;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * The latest trial rewards claimed by players (the list page's ticker).
 */
public class TryGameRewardListVo extends BaseVo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String username;
        /**
         * An int, the same type as CompetitionInfoVo's reward_integral.
         */
        private int reward_integral;

        public String getUsername() {
            return username;
        }

        public int getReward_integral() {
            return reward_integral;
        }
    }
}
