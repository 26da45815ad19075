/*
 * Holds one user's community card, which other replies embed as community_info. Only the id,
 * nickname and icon have setters, so a caller can overwrite those three in place. The level and
 * the four counters are read-only and keep whatever values the object was filled with.
 */
package com.sy277.app.core.data.model.community;

/**
 * A user's community card: name, avatar, level and counters.
 */
public class CommunityInfoVo {
    private int user_id;
    private String user_nickname;
    private String user_icon;
    /**
     * The level and the counters below have no setter and are read-only here; an int field never
     * filled reads as 0.
     */
    private int user_level;
    private int comment_count;
    private int be_praised_count;
    private int answer_verify_count;
    private int question_verify_count;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public int getUser_level() {
        return user_level;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getBe_praised_count() {
        return be_praised_count;
    }

    public int getAnswer_verify_count() {
        return answer_verify_count;
    }

    public int getQuestion_verify_count() {
        return question_verify_count;
    }
}
