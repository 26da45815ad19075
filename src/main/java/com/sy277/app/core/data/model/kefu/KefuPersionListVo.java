/*
 * Holds the kefu_list reply, a list of agents, each with an id string, a name, an avatar and two
 * rating counts. Every field has a setter, so rows can be built or changed on the client, for
 * example to raise a count locally.
 */
package com.sy277.app.core.data.model.kefu;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/** Answer of kefu_list: the human agents the user can rate. */
public class KefuPersionListVo extends BaseVo {

    /**
     * Null when nothing has filled it, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The id stays a string rather than an int, so compare it with equals.
         */
        private String kid;
        private String name;
        private String avatar;
        /** Ratings received: satisfied and not satisfied. */
        private int good;
        /**
         * Both counts start at 0 and are plain ints with no limit checks, so a client-side change
         * through the setters is not checked against the server.
         */
        private int bad;

        public String getKid() {
            return kid;
        }

        public void setKid(String kid) {
            this.kid = kid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getGood() {
            return good;
        }

        public void setGood(int good) {
            this.good = good;
        }

        public int getBad() {
            return bad;
        }

        public void setBad(int bad) {
            this.bad = bad;
        }
    }
}
