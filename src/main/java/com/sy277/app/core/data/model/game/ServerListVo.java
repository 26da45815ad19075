/*
 * Holds one page of the server_list reply as a list of DataBean rows, each one game server with
 * its game's id, name, icon and type. Unlike most replies here, every field has a setter, so the
 * list and its rows can be built or changed on the client as well as parsed.
 */
package com.sy277.app.core.data.model.game;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * Reply of server_list: one page of game servers opening on a day (today, tomorrow or before).
 */
public class ServerListVo extends BaseVo {

    /**
     * Null until it is set or parsed, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * This replaces the list reference itself and does not copy or merge into an earlier page.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One server of one game; begintime is in unix seconds. */
    public static class DataBean {
        private int gameid;
        private String gamename;
        private String gameicon;
        private int game_type;
        private String servername;
        /**
         * To build a Java Date or compare with System.currentTimeMillis, multiply by 1000 first.
         */
        private long begintime;

        public int getGameid() {
            return gameid;
        }

        public void setGameid(int gameid) {
            this.gameid = gameid;
        }

        public String getGamename() {
            return gamename;
        }

        public void setGamename(String gamename) {
            this.gamename = gamename;
        }

        public String getGameicon() {
            return gameicon;
        }

        public void setGameicon(String gameicon) {
            this.gameicon = gameicon;
        }

        public int getGame_type() {
            return game_type;
        }

        public void setGame_type(int game_type) {
            this.game_type = game_type;
        }

        public String getServername() {
            return servername;
        }

        public void setServername(String servername) {
            this.servername = servername;
        }

        public long getBegintime() {
            return begintime;
        }

        public void setBegintime(long begintime) {
            this.begintime = begintime;
        }
    }
}
