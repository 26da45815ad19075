package com.sy277.app.core.data.model.sdk;

/**
 * What a game SDK passes in the "json" launch extra: the user it is logged in as.
 */
public class SdkAction {
    private int uid;
    private String username;
    private String token;

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
