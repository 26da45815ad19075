/*
 * Models the question detail reply: DataBean carries the question, its asker's card, the
 * permission flags and one page of AnswerInfoVo answers. None of these fields has a setter, so a
 * change such as marking the question solved is only seen in a newly filled object. The answers'
 * own like fields can still be changed through AnswerInfoVo.
 */
package com.sy277.app.core.data.model.community.qa;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.CommunityInfoVo;

import java.util.List;

/**
 * A question with one page of its answers. status 1 = solved; can_answer 1 = the user may answer,
 * -2 = already answered; can_solve 1 = the asker may mark it solved.
 */
public class QaDetailInfoVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int qid;
        private int uid;
        private int gameid;
        private String gamename;
        /**
         * Held as an int here, while GameAppointmentListVo holds game_type as text.
         */
        private int game_type;
        private int play_count;
        private String content;
        private long add_time;
        /**
         * Counts all answers; answerlist holds one page, so for example 10 answers can be shown
         * with a_count 35.
         */
        private int a_count;
        private int status;
        private int can_answer;
        /**
         * Carried as is; this class only returns it.
         */
        private int can_question;
        private int can_solve;
        private CommunityInfoVo community_info;
        /**
         * Null or empty when the page has no answers; callers check it before iterating.
         */
        private List<AnswerInfoVo> answerlist;

        public int getQid() {
            return qid;
        }

        public int getUid() {
            return uid;
        }

        public int getGameid() {
            return gameid;
        }

        public String getGamename() {
            return gamename;
        }

        public int getGame_type() {
            return game_type;
        }

        public int getPlay_count() {
            return play_count;
        }

        public String getContent() {
            return content;
        }

        public long getAdd_time() {
            return add_time;
        }

        public int getA_count() {
            return a_count;
        }

        public int getStatus() {
            return status;
        }

        public int getCan_answer() {
            return can_answer;
        }

        public int getCan_question() {
            return can_question;
        }

        public int getCan_solve() {
            return can_solve;
        }

        public CommunityInfoVo getCommunity_info() {
            return community_info;
        }

        public List<AnswerInfoVo> getAnswerlist() {
            return answerlist;
        }
    }
}
