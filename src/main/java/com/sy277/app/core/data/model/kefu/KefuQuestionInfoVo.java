/*
 * A reply model whose data holds a two-level FAQ tree: tabs of type ListItemBean, each holding
 * ItemBean question and answer pairs. Beside the tree it carries a status code and a VipInfoBean
 * with the level. Every class is a plain getter and setter holder with no logic, so any field can
 * stay null or 0 until something sets it.
 */
package com.sy277.app.core.data.model.kefu;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * Answer of kefu_tips: the FAQ assistant's question groups, the human service status (0 resting,
 * 1 idle, 2 busy) and the user's VIP level.
 */
public class KefuQuestionInfoVo extends BaseVo {

    /**
     * Null until setData runs, so getData().getList() needs a null check at both levels.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The outer level of the tree, one entry per tab. Each entry's own list holds that tab's
         * questions.
         */
        private List<ListItemBean> list;
        /**
         * An int, so it reads 0 until it is set, which the class comment counts as resting.
         */
        private int status;
        /**
         * Left null until it is set, so reading the level needs a null check on this bean first.
         */
        private VipInfoBean vipinfo;

        public List<ListItemBean> getList() {
            return list;
        }

        public void setList(List<ListItemBean> list) {
            this.list = list;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public VipInfoBean getVipinfo() {
            return vipinfo;
        }

        public void setVipinfo(VipInfoBean vipinfo) {
            this.vipinfo = vipinfo;
        }
    }

    public static class VipInfoBean {
        private int level;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }

    /** A question group (tab): its name and questions. */
    public static class ListItemBean {
        private String name;
        private List<ItemBean> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ItemBean> getList() {
            return list;
        }

        public void setList(List<ItemBean> list) {
            this.list = list;
        }
    }

    /**
     * The leaf of the tree: one question with the answer shown for it.
     */
    public static class ItemBean {
        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
