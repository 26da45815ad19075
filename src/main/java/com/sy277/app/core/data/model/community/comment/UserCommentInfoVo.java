package com.sy277.app.core.data.model.community.comment;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.CommunityInfoVo;

import java.util.List;

/**
 * A user's comment centre: the user's community card and one page of their comments (list is
 * null past the last page).
 */
public class UserCommentInfoVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private CommunityInfoVo community_info;
        private List<CommentInfoVo.DataBean> list;

        public CommunityInfoVo getCommunity_info() {
            return community_info;
        }

        /**
         * Rows share CommentInfoVo.DataBean, and each row carries its own community_info besides
         * this header's.
         */
        public List<CommentInfoVo.DataBean> getList() {
            return list;
        }
    }
}
