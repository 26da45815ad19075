/*
 * Wraps one game's transfer reply in a DataBean holding the game info, the user's point balance
 * and the list of reward tiers, all read-only through getters. Each TransferRewardVo row carries
 * its own point count, index and reward text.
 */
package com.sy277.app.core.data.model.transfer;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.game.GameInfoVo;

import java.util.List;

/**
 * One game's transfer: the game, the user's points and the rewards the points can buy.
 */
public class TransferGameItemVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private GameInfoVo gameinfo;
        /**
         * Whole points as an int, unlike the float points in TransferRecordListVo.
         */
        private int user_points;
        private List<TransferRewardVo> transfer_reward_list;

        public GameInfoVo getGameinfo() {
            return gameinfo;
        }

        public int getUser_points() {
            return user_points;
        }

        public List<TransferRewardVo> getTransfer_reward_list() {
            return transfer_reward_list;
        }
    }

    public static class TransferRewardVo {
        private int index_id;
        /**
         * Points attached to this tier, in the same int form as user_points, so the two compare
         * directly.
         */
        private int points;
        private String reward_content;
        /** What the application must also give; may be empty. */
        private String c2_more;

        public int getIndex_id() {
            return index_id;
        }

        public int getPoints() {
            return points;
        }

        public String getReward_content() {
            return reward_content;
        }

        public String getC2_more() {
            return c2_more;
        }
    }
}
