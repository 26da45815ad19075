/*
 * Holds one question in a game's Q&A list. It bundles the asker's card with the first answers, as
 * AnswerInfoVo items whose like fields stay writable.
 */
package com.sy277.app.core.data.model.community.qa;

import com.sy277.app.core.data.model.community.CommunityInfoVo;

import java.util.List;

/**
 * One question of a game's Q&A list, with its first answers.
 */
public class QuestionInfoVo {

    private int qid;
    private int uid;
    private int gameid;
    private String content;
    private long add_time;
    /**
     * Counts every answer, while answerlist holds only the first ones: for example, 2 answers
     * shown with a_count 7.
     */
    private int a_count;
    private List<AnswerInfoVo> answerlist;
    private CommunityInfoVo community_info;

    public int getQid() {
        return qid;
    }

    public int getUid() {
        return uid;
    }

    public int getGameid() {
        return gameid;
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

    public List<AnswerInfoVo> getAnswerlist() {
        return answerlist;
    }

    public CommunityInfoVo getCommunity_info() {
        return community_info;
    }
}
