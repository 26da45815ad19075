/*
 * Models a community user's profile reply as nested beans. DataBean joins the CommunityInfoVo
 * card, a CommunityStatBean of counts and the game footprint list with its total. No field in any
 * of these beans has a setter, so callers only read through getData() and the nested getters,
 * checking each level for null.
 */
package com.sy277.app.core.data.model.community;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * Reply of a community user's profile: card, community counters and game footprint.
 */
public class CommunityUserVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private CommunityInfoVo community_info;
        private CommunityStatBean community_stat;
        private List<GameTrackListBean> game_track_list;
        /**
         * Held apart from game_track_list, and nothing here ties the two, so this count can differ
         * from the list's size.
         */
        private int game_track_count;

        public CommunityInfoVo getCommunity_info() {
            return community_info;
        }

        public CommunityStatBean getCommunity_stat() {
            return community_stat;
        }

        public List<GameTrackListBean> getGame_track_list() {
            return game_track_list;
        }

        public int getGame_track_count() {
            return game_track_count;
        }
    }

    /**
     * Repeats counts that CommunityInfoVo also carries (answer_verify_count, be_praised_count), so
     * the same figure can be read from either bean.
     */
    public static class CommunityStatBean {
        private int comment_verify_count;
        private int answer_verify_count;
        private int be_praised_count;

        public int getComment_verify_count() {
            return comment_verify_count;
        }

        public int getAnswer_verify_count() {
            return answer_verify_count;
        }

        public int getBe_praised_count() {
            return be_praised_count;
        }
    }

    public static class GameTrackListBean {
        private int gameid;
        private String gamename;
        private String gameicon;
        private int game_type;

        public int getGameid() {
            return gameid;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGameicon() {
            return gameicon;
        }

        public int getGame_type() {
            return game_type;
        }
    }
}
