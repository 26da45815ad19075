/*
 * Pairs the server's user DataBean with a loginAccount that the client fills in, so the account
 * typed at login travels with the reply. Only loginAccount and the mobile are writable; every
 * other field can only be read, so a changed profile needs a fresh record. setMobile replaces the
 * mobile alone in place.
 */
package com.sy277.app.core.data.model.user;

import com.sy277.app.core.data.model.BaseVo;

/**
 * A user record as the server sends it after login or a user-info request.
 */
public class UserInfoVo extends BaseVo {

    private DataBean data;
    /**
     * Not among DataBean's fields, so it lives on the wrapper; it stays null until setLoginAccount
     * is called.
     */
    private String loginAccount;

    public DataBean getData() {
        return data;
    }

    /** The account the user typed to log in or register (set by the client, not sent by the server). */
    public String getLoginAccount() {
        return loginAccount;
    }

    /**
     * Stores the value as given, with no trimming or null check.
     */
    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public static class DataBean {
        private int uid;
        private String username;
        private String token;
        private String password;
        private String mobile;
        private String user_nickname;
        private String user_icon;
        private int user_level;
        private String real_name;
        private String idcard;
        /**
         * integral is already an int, but pingtaibi below is text and must be parsed before any
         * arithmetic.
         */
        private int integral;
        private int act_num;
        private String pingtaibi;

        public int getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getToken() {
            return token;
        }

        public String getPassword() {
            return password;
        }

        public String getMobile() {
            return mobile;
        }

        /**
         * Replaces only the mobile; token, uid and the other fields stay as received.
         */
        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public int getUser_level() {
            return user_level;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getIdcard() {
            return idcard;
        }

        public int getIntegral() {
            return integral;
        }

        public int getAct_num() {
            return act_num;
        }

        public String getPingtaibi() {
            return pingtaibi;
        }
    }
}
