/*
 * Each page is a plain list of claimed codes. Every row is tied to its game by gameid and
 * game_type, and it carries the game's name and icon, so it can be shown without another lookup.
 */
package com.sy277.app.core.data.model.welfare;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * One page of the gift codes the user claimed (api my_card_list).
 */
public class MyGiftCardListVo extends BaseVo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int cardid;
        private int gameid;
        private int game_type;
        private String gamename;
        private String gameicon;
        private String cardname;
        private String card;
        /** Claim time in seconds. */
        private String gettime;

        public int getCardid() {
            return cardid;
        }

        public int getGameid() {
            return gameid;
        }

        public int getGame_type() {
            return game_type;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGameicon() {
            return gameicon;
        }

        public String getCardname() {
            return cardname;
        }

        public String getCard() {
            return card;
        }

        /**
         * Seconds held as a String; parse it to a long and multiply by 1000 for millisecond time,
         * e.g. "60" becomes 60000.
         */
        public String getGettime() {
            return gettime;
        }
    }
}
