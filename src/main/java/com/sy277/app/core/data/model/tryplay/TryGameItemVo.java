package com.sy277.app.core.data.model.tryplay;

/**
 * A trial ("try to earn") game; DataBean is one row of the trial lists.
 */
public class TryGameItemVo {

    /**
     * TryGameItemVo has no fields of its own; only DataBean is parsed.
     */
    public static class DataBean {
        private int tid;
        private String gamename;
        private String gameicon;
        private String genre_str;
        /** Points to earn. */
        private int total;
        /** 1 not open, 2 opens soon, 3 open until endtime, 4 ends soon, 5 ended. */
        private int status;
        /** Seconds until it opens (2) or ends (4). */
        private long count_down;
        /** End time as text. */
        private String endtime;
        /** Client side: when the count-down ends (ms), set from count_down on receipt. */
        private transient long endTime;

        public int getTid() {
            return tid;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGameicon() {
            return gameicon;
        }

        public String getGenre_str() {
            return genre_str;
        }

        public int getTotal() {
            return total;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Read it only for status 2 or 4.
         */
        public long getCount_down() {
            return count_down;
        }

        public String getEndtime() {
            return endtime;
        }

        public long getEndTime() {
            return endTime;
        }

        /**
         * Because the field is transient, Gson never fills it from the reply; set it after
         * parsing. For example, count_down 60 at now gives now + 60 000.
         */
        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }
}
