/*
 * Holds one answer as returned inside answer lists. Only the like count and me_like have setters,
 * so a like can be toggled in place while the rest stays as filled.
 */
package com.sy277.app.core.data.model.community.qa;

import com.sy277.app.core.data.model.community.CommunityInfoVo;

/**
 * One answer to a question. me_like is 1 when the logged-in user liked it; reward_integral is
 * the points it earned its author.
 */
public class AnswerInfoVo {

    private int aid;
    private int qid;
    private int uid;
    private String content;
    private long add_time;
    /**
     * Set together with me_like when toggling a like: for example, 3 likes with me_like 0 become 4
     * likes with me_like 1.
     */
    private int like_count;
    private int me_like;
    private int reward_integral;
    private CommunityInfoVo community_info;

    public int getAid() {
        return aid;
    }

    public int getQid() {
        return qid;
    }

    public int getUid() {
        return uid;
    }

    public String getContent() {
        return content;
    }

    public long getAdd_time() {
        return add_time;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getMe_like() {
        return me_like;
    }

    public void setMe_like(int me_like) {
        this.me_like = me_like;
    }

    public int getReward_integral() {
        return reward_integral;
    }

    public CommunityInfoVo getCommunity_info() {
        return community_info;
    }
}
