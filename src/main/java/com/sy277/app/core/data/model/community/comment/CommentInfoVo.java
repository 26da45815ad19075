/*
 * Describes a comment reply as three linked beans. DataBean is the comment, ReplyInfoVo rows sit
 * in its reply_list, and PicInfoVo rows sit in its pics. The comment's like, me_like, reply count
 * and reply list have setters, so a caller can update a shown comment in place instead of fetching
 * it again. The list getters return the stored lists themselves, so changes made through them show
 * up in this bean.
 */
package com.sy277.app.core.data.model.community.comment;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.CommunityInfoVo;

import java.util.List;

/**
 * Reply holding one comment (DataBean) with its pictures and replies.
 */
public class CommentInfoVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** A comment on a game. */
    public static class DataBean {
        private int cid;
        private int uid;
        private int gameid;
        private String gamename;
        private String gameicon;
        private String content;
        /** Seconds. */
        private long add_time;
        /**
         * Writable like me_like, so a caller can reflect a like locally. For example, 5 likes with
         * me_like 0 become 6 with me_like 1 only if the caller sets both fields.
         */
        private int like_count;
        /** 1 when the current user liked it. */
        private int me_like;
        /**
         * Kept apart from reply_list's size, and setReply_list does not touch it, so a caller
         * adding a reply updates both.
         */
        private int reply_count;
        /**
         * May be null; a list passed to setReply_list is stored as is and shared with the caller.
         */
        private List<ReplyInfoVo> reply_list;
        private List<PicInfoVo> pics;
        /**
         * The author's card; its name, icon and level are read through CommunityInfoVo.
         */
        private CommunityInfoVo community_info;

        public int getCid() {
            return cid;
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

        public String getGameicon() {
            return gameicon;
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

        public int getReply_count() {
            return reply_count;
        }

        public void setReply_count(int reply_count) {
            this.reply_count = reply_count;
        }

        public List<ReplyInfoVo> getReply_list() {
            return reply_list;
        }

        public void setReply_list(List<ReplyInfoVo> reply_list) {
            this.reply_list = reply_list;
        }

        public List<PicInfoVo> getPics() {
            return pics;
        }

        public CommunityInfoVo getCommunity_info() {
            return community_info;
        }
    }

    /** A reply to a comment, possibly to another user's reply (to_community_info). */
    public static class ReplyInfoVo {
        private int rid;
        private int cid;
        private int uid;
        private String content;
        /** Seconds. */
        private long reply_time;
        private int like_count;
        private int me_like;
        private CommunityInfoVo community_info;
        /**
         * Read-only, unlike community_info, which has a setter.
         */
        private CommunityInfoVo to_community_info;

        public int getRid() {
            return rid;
        }

        public int getCid() {
            return cid;
        }

        /**
         * Together with the setters for uid, content and community_info, this lets a caller
         * assemble a reply locally. rid and reply_time have no setter, so such a reply keeps the
         * int and long default of 0 for both.
         */
        public void setCid(int cid) {
            this.cid = cid;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getReply_time() {
            return reply_time;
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

        public CommunityInfoVo getCommunity_info() {
            return community_info;
        }

        public void setCommunity_info(CommunityInfoVo community_info) {
            this.community_info = community_info;
        }

        public CommunityInfoVo getTo_community_info() {
            return to_community_info;
        }
    }

    /** A picture of a comment. */
    public static class PicInfoVo {
        private int pic_id;
        private String pic_path;
        /**
         * A second path beside pic_path; the getters return both as stored and leave the choice of
         * which to load to the caller.
         */
        private String high_pic_path;

        public int getPic_id() {
            return pic_id;
        }

        public String getPic_path() {
            return pic_path;
        }

        public String getHigh_pic_path() {
            return high_pic_path;
        }
    }
}
