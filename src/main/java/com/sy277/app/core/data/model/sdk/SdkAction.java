package com.sy277.app.core.data.model.sdk;

/**
 * What a game SDK passes in the "json" launch extra: the user it is logged in as, and the game
 * whose page it asks for (gameid 0 when none) with the package of the game that launched the box.
 */
public class SdkAction {
    private int uid;
    private String username;
    private String token;
    /**
     * 0 when no game page is asked for; check it before opening a game page.
     */
    private int gameid;
    private int game_type;
    /**
     * Unlike the other keys this one is camelCase, and the JSON key must match it exactly.
     */
    private String packageName;

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public int getGameid() {
        return gameid;
    }

    public int getGame_type() {
        return game_type;
    }

    public String getPackageName() {
        return packageName;
    }
}
