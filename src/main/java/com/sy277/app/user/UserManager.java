package com.sy277.app.user;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mvvm.event.LiveBus;
import com.sy277.app.config.AppConstants;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.sdk.db.UserBean;
import com.sy277.sdk.db.UserDatabase;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user. The session is kept as JSON in MMKV so it survives a restart; every
 * change is posted on LiveBus under AppConstants.TAG_USER_INFO (null after logout).
 */
public class UserManager {

    private static final String KEY_USER_INFO = "USER_INFO";
    private static final String KEY_USERNAME = "LOGIN_USERNAME";
    private static final UserManager INSTANCE = new UserManager();

    private final Gson gson = new Gson();
    /**
     * userInfo is valid only while userJson equals the JSON stored in MMKV.
     */
    private UserInfoVo.DataBean userInfo;
    /** The stored JSON userInfo was read from. */
    private String userJson;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public synchronized UserInfoVo.DataBean getUserInfo() {
        // MMKV is read on every call, so a change written elsewhere is seen; the JSON is parsed
        // again only when it differs.
        String json = MMKV.defaultMMKV().decodeString(KEY_USER_INFO, null);
        // A missing entry always clears the cached user.
        if (json == null || !json.equals(userJson)) {
            userJson = json;
            userInfo = json == null ? null : gson.fromJson(json, UserInfoVo.DataBean.class);
        }
        return userInfo;
    }

    /** Makes user the logged-in user. */
    public void saveUserInfo(UserInfoVo.DataBean user) {
        // The memory copy and the MMKV entry change under one lock, so getUserInfo never sees one
        // without the other.
        synchronized (this) {
            userInfo = user;
            // Storing the written text lets the next getUserInfo reuse this object instead of
            // parsing it again.
            userJson = gson.toJson(user);
            MMKV.defaultMMKV().encode(KEY_USER_INFO, userJson);
        }
        // The event is posted after the lock is released, so listeners do not run while it is
        // held.
        LiveBus.getDefault().postEvent(AppConstants.TAG_USER_INFO, user);
    }

    public boolean isLogin() {
        return getUserInfo() != null;
    }

    public boolean isLogined() {
        return isLogin();
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    /** True when uid is the logged-in user's. */
    public boolean isCurrentUser(int uid) {
        UserInfoVo.DataBean user = getUserInfo();
        // With no user logged in, this is false for every uid.
        return user != null && user.getUid() == uid;
    }

    public void logout() {
        synchronized (this) {
            userInfo = null;
            userJson = null;
            MMKV.defaultMMKV().removeValueForKey(KEY_USER_INFO);
        }
        // Listeners receive null as the sign of logout.
        LiveBus.getDefault().postEvent(AppConstants.TAG_USER_INFO, null);
    }

    /** The account name last used to log in; the login screen starts with it. */
    public void saveUsername(String username) {
        MMKV.defaultMMKV().encode(KEY_USERNAME, username);
    }

    public String getUserName() {
        // The result is "" when no name was saved.
        return MMKV.defaultMMKV().decodeString(KEY_USERNAME, "");
    }

    /** The saved logins' account names, newest first. */
    public List<String> getAccountList() {
        List<String> list = new ArrayList<>();
        for (UserBean user : UserDatabase.getInstance().queryAll()) {
            list.add(user.getUsername());
        }
        return list;
    }

    /** Shows a user's level ("Lv.3") in the level badge. */
    public static void setUserLevel(int level, ImageView icon, TextView text) {
        text.setText("Lv." + level);
    }
}
