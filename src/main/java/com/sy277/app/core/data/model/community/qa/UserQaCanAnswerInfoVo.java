/*
 * Models a user's Q&A header and invitation list: DataBean pairs the CommunityInfoVo card with
 * AnswerInviteInfoVo rows, and every field is read-only.
 */
package com.sy277.app.core.data.model.community.qa;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.CommunityInfoVo;

import java.util.List;

/**
 * A user's Q&A header and the open questions they are invited to answer (games they played).
 */
public class UserQaCanAnswerInfoVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private CommunityInfoVo community_info;
        private List<AnswerInviteInfoVo> answer_invite_list;

        public CommunityInfoVo getCommunity_info() {
            return community_info;
        }

        public List<AnswerInviteInfoVo> getAnswer_invite_list() {
            return answer_invite_list;
        }
    }

    /**
     * Unlike QuestionInfoVo, each row carries the game's name and icon beside the question, so a
     * row can be drawn from this bean alone. It holds no answers, only their count in a_count.
     */
    public static class AnswerInviteInfoVo {
        private int qid;
        private int gameid;
        private String gamename;
        private String gameicon;
        private String content;
        private long add_time;
        private int a_count;

        public int getQid() {
            return qid;
        }

        public int getGameid() {
            return gameid;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGameicon() {
            return gameicon;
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
    }
}
