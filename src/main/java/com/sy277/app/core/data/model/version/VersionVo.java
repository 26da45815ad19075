package com.sy277.app.core.data.model.version;

import com.sy277.app.core.data.model.BaseVo;

/**
 * get_version reply; data is null when the app is already up to date.
 */
public class VersionVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int version_code;
        private String version_name;
        private String url;
        private String content;
        private int is_force;
        private long size;

        public int getVersion_code() {
            return version_code;
        }

        public String getVersion_name() {
            return version_name;
        }

        /** APK download address. */
        public String getUrl() {
            return url;
        }

        /** What is new, shown in the update dialog. */
        public String getContent() {
            return content;
        }

        /** 1 = the update cannot be skipped. */
        public int getIs_force() {
            return is_force;
        }

        /**
         * True only for exactly 1. A value of 0, a missing is_force or any other value means the
         * update can be skipped.
         */
        public boolean isForce() {
            return is_force == 1;
        }

        public long getSize() {
            return size;
        }
    }
}
