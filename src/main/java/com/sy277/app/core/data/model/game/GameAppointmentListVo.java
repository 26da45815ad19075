/*
 * Models the list of games open for appointment. Each DataBean is a game row with its genre,
 * booking count, online time, status and two LableBean tag lists. Only reserve_count and status
 * have setters, so a booking can be reflected in place. HeaderBean has no fields and only marks
 * the header row type.
 */
package com.sy277.app.core.data.model.game;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * New games open for appointment (or the user's appointments). status: 0 not booked, 1 booked,
 * 10 already online.
 */
public class GameAppointmentListVo extends BaseVo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** The "my appointments" row at the top of the list. */
    public static class HeaderBean {
    }

    /**
     * A tag: its text and a bgcolor string that the getter returns as stored.
     */
    public static class LableBean {
        private String label_name;
        private String bgcolor;

        public String getLabel_name() {
            return label_name;
        }

        public String getBgcolor() {
            return bgcolor;
        }
    }

    public static class DataBean {
        /**
         * Held as text here, while other beans hold gameid as an int; compare as strings or parse
         * first.
         */
        private String gameid;
        private String gamename;
        private String gameicon;
        private String game_type;
        private String genre_str;
        /**
         * Text with a setter, so after a booking a caller writes the new count back as a string,
         * for example "120" to "121".
         */
        private String reserve_count;
        private String online_time;
        /**
         * Writable so a caller can change 0 to 1 after booking without reloading the list.
         */
        private int status;
        /**
         * Two separate lists of the same LableBean type; nothing here merges them or ties one to
         * the other.
         */
        private List<LableBean> top_labels;
        private List<LableBean> top_labels_pre;

        public String getGameid() {
            return gameid;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGameicon() {
            return gameicon;
        }

        public String getGame_type() {
            return game_type;
        }

        public String getGenre_str() {
            return genre_str;
        }

        public String getReserve_count() {
            return reserve_count;
        }

        public void setReserve_count(String reserve_count) {
            this.reserve_count = reserve_count;
        }

        public String getOnline_time() {
            return online_time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<LableBean> getTop_labels() {
            return top_labels;
        }

        public List<LableBean> getTop_labels_pre() {
            return top_labels_pre;
        }
    }
}
