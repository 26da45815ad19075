/*
 * Models a user's Q&A centre reply: DataBean holds the user's card, a list of GameInfoVo games
 * with questions to answer, and a count of further such games. It also holds the first questions
 * the user answered, as QaCenterQuestionVo rows. QaCenterQuestionListVo reuses that same row type
 * for later pages, so a list can append those pages without converting them.
 */
package com.sy277.app.core.data.model.community.qa;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.game.GameInfoVo;

import java.util.List;

/**
 * A user's Q&A centre: header, the played games with questions to answer (more_answer_game_list =
 * how many more there are) and the questions the user answered.
 */
public class UserQaCenterInfoVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private CommunityInfoVo community_info;
        private List<GameInfoVo> can_answer_game_list;
        /**
         * An int, not a list: for example, 3 games in can_answer_game_list with this at 5 means 5
         * further games.
         */
        private int more_answer_game_list;
        /**
         * The first rows only; further rows arrive as QaCenterQuestionListVo pages of the same
         * QaCenterQuestionVo type.
         */
        private List<QaCenterQuestionVo> user_answer_question_list;

        public CommunityInfoVo getCommunity_info() {
            return community_info;
        }

        public List<GameInfoVo> getCan_answer_game_list() {
            return can_answer_game_list;
        }

        public int getMore_answer_game_list() {
            return more_answer_game_list;
        }

        public List<QaCenterQuestionVo> getUser_answer_question_list() {
            return user_answer_question_list;
        }
    }

    /** A question in a user's lists; verify_status -1 = not approved. */
    public static class QaCenterQuestionVo {
        private int qid;
        private int gameid;
        private String gamename;
        private String gameicon;
        private String content;
        private long add_time;
        /**
         * Held apart from add_time; it is the time of the latest answer, not of the question.
         */
        private long last_answer_time;
        private int a_count;
        /**
         * Points earned, held per question in the same unit as AnswerInfoVo.reward_integral.
         */
        private int reward_integral;
        private int verify_status;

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

        public long getLast_answer_time() {
            return last_answer_time;
        }

        public int getA_count() {
            return a_count;
        }

        public int getReward_integral() {
            return reward_integral;
        }

        public int getVerify_status() {
            return verify_status;
        }
    }
}
