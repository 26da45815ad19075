/*
 * Holds one saved login: account name, password and last-use time, all changeable through setters.
 * UserDatabase builds these from its rows and reads them back when it saves.
 */
package com.sy277.sdk.db;

/**
 * A saved login: account name, password and when it was last used.
 */
public class UserBean {

    private String username;
    private String password;
    /**
     * In UserDatabase.queryAll this holds the largest time among the account's rows, and that
     * value orders the list newest first.
     */
    private long time;

    public UserBean(String username, String password, long time) {
        this.username = username;
        this.password = password;
        this.time = time;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
