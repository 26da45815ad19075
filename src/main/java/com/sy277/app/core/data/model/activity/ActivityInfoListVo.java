/*
 * Holds a list reply on top of BaseVo's state and msg. The entries have getters but no setters, so
 * their values come from a reflective parser such as Gson rather than from code.
 */
package com.sy277.app.core.data.model.activity;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A page of activities or announcements.
 */
public class ActivityInfoListVo extends BaseVo {

    /**
     * Stays null when the reply has no data field, so callers should check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String pic;
        private String icon;
        private String url;
        /** Publish time in seconds, as text. */
        private String fabutime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }

        public String getFabutime() {
            return fabutime;
        }
    }
}
