package com.sy277.app.core.data.model.game.detail;

import java.util.List;

/**
 * Activities (news, events) of one game (the activity tab of the game detail).
 */
public class GameActivityVo {
    private List<ActivityBean> list;

    /**
     * Stores the caller's list as it is: no copy, and null is kept.
     */
    public GameActivityVo(List<ActivityBean> list) {
        this.list = list;
    }

    public List<ActivityBean> getList() {
        return list;
    }

    public int getItemCount() {
        // A null list counts as no items, so callers can size views without a null check.
        return list == null ? 0 : list.size();
    }

    /** One activity: a title, its start time (seconds) and the page that tells more. */
    public static class ActivityBean {
        private int id;
        private String title;
        /**
         * Seconds, not milliseconds.
         */
        private long fabutime;
        private String url;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public long getFabutime() {
            return fabutime;
        }

        public String getUrl() {
            return url;
        }
    }
}
