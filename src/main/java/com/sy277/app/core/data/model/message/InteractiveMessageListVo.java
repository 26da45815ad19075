package com.sy277.app.core.data.model.message;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.CommunityInfoVo;

import java.util.List;

/**
 * One page of interaction messages (likes and replies); no data when the page is past the end.
 */
public class InteractiveMessageListVo extends BaseVo {

    /**
     * Null past the last page, so callers must treat null as the end of the list, not as an error.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        /** 1 liked my comment, 2 replied to me, 3 liked my reply, 4 liked my answer. */
        private int type;
        private int cid;
        private int qid;
        private String content;
        /** Seconds. */
        private long add_time;
        /** Who did it. */
        private CommunityInfoVo community_info;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getCid() {
            return cid;
        }

        public int getQid() {
            return qid;
        }

        public String getContent() {
            return content;
        }

        public long getAdd_time() {
            return add_time;
        }

        public CommunityInfoVo getCommunity_info() {
            return community_info;
        }
    }
}
