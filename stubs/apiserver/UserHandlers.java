/*
 * Part of the stand-in API server: accounts (data "users"), log in, register, SMS codes,
 * password reset and switch user. State kept in db(): "tokens" (token -> uid, one per login)
 * and "sms_codes" (mobile -> the last code sent to it).
 */
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static apiserver.ApiServer.err;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.reply;

public final class UserHandlers {

    private static final SecureRandom RANDOM = new SecureRandom();

    private UserHandlers() {
    }

    static void register(ApiServer s) {
        s.handle("login", UserHandlers::login);
        s.handle("register", UserHandlers::registerUser);
        s.handle("send_code", UserHandlers::sendCode);
        s.handle("reset_password", UserHandlers::resetPassword);
        s.handle("switch_user", UserHandlers::switchUser);
    }

    /** The account of the request's token, or null when the token is missing or unknown. */
    public static JsonObject currentUser(ApiServer.Call c) {
        return userOfToken(c.server, c.token());
    }

    /** The uid of the request's token, 0 when logged out. */
    static int uid(ApiServer.Call c) {
        JsonObject user = currentUser(c);
        return user == null ? 0 : user.get("uid").getAsInt();
    }

    /** The account with this uid, or null. */
    static JsonObject user(ApiServer server, int uid) {
        for (JsonElement e : server.db().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uid").getAsInt() == uid) return e.getAsJsonObject();
        }
        return null;
    }

    /** CommunityInfoVo of a user (user_id, nickname, icon, level). */
    static JsonObject communityInfo(ApiServer server, int uid) {
        JsonObject user = user(server, uid);
        JsonObject o = new JsonObject();
        o.addProperty("user_id", uid);
        if (user != null) {
            o.addProperty("user_nickname", user.get("user_nickname").getAsString());
            o.addProperty("user_icon", server.url(user.get("user_icon").getAsString()));
            o.addProperty("user_level", user.get("user_level").getAsInt());
        }
        return o;
    }

    /** The last SMS code sent to mobile, or null. */
    public static String sentCode(ApiServer server, String mobile) {
        JsonElement code = state(server, "sms_codes").get(mobile);
        return code == null ? null : code.getAsString();
    }

    /** By user name or mobile and password; a blocked account gets a message with 屏蔽. */
    static JsonObject login(ApiServer.Call c) {
        String account = c.param("username");
        JsonObject user = find(c.server, "username", account);
        if (user == null) user = find(c.server, "mobile", account);
        if (user == null || !user.get("password").getAsString().equals(c.param("password"))) {
            return err("用户名或密码错误");
        }
        if (user.has("blocked") && user.get("blocked").getAsBoolean()) {
            return err("该账号已被屏蔽，请联系客服");
        }
        return ok(loginAnswer(c.server, user));
    }

    /** By mobile with the SMS code sent to it, or by user name (6 to 16 letters, digits or _, or an e-mail). */
    static JsonObject registerUser(ApiServer.Call c) {
        String password = c.param("password");
        if (password == null || password.length() < 6 || password.length() > 18) {
            return err("请输入6-18位密码");
        }
        String mobile = c.param("mobile");
        String username;
        if (mobile != null) {
            if (find(c.server, "mobile", mobile) != null) return err("该手机号已注册");
            if (c.param("code") == null || !c.param("code").equals(sentCode(c.server, mobile))) {
                return err("验证码错误");
            }
            state(c.server, "sms_codes").remove(mobile);
            username = mobile;
        } else {
            username = c.param("username");
            if (username == null || !(username.matches("[A-Za-z0-9_]{6,16}") || username.contains("@"))) {
                return err("用户名格式不正确");
            }
        }
        if (find(c.server, "username", username) != null) return err("该用户名已被注册");
        int uid = 0;
        for (JsonElement e : c.server.db().getAsJsonArray("users")) {
            uid = Math.max(uid, e.getAsJsonObject().get("uid").getAsInt());
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid + 1);
        user.addProperty("username", username);
        user.addProperty("password", password);
        user.addProperty("mobile", mobile == null ? "" : mobile);
        user.addProperty("user_nickname", username);
        user.addProperty("user_icon", "{base}files/avatar_" + (uid + 1) + ".png");
        user.addProperty("user_level", 1);
        user.addProperty("real_name", "");
        user.addProperty("idcard", "");
        user.addProperty("integral", 0);
        user.addProperty("act_num", 0);
        user.addProperty("pingtaibi", "0.00");
        c.server.db().getAsJsonArray("users").add(user);
        return reply("ok", "注册成功", loginAnswer(c.server, user));
    }

    /**
     * Sends a 6-digit code to mobile (kept by the server): type 1 (register) needs a mobile
     * no account has, type 2 (reset password) one an account is bound to.
     */
    static JsonObject sendCode(ApiServer.Call c) {
        String mobile = c.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return err("请输入正确的手机号码");
        boolean bound = find(c.server, "mobile", mobile) != null;
        int type = c.intParam("type", 1);
        if (type == 1 && bound) return err("该手机号已注册");
        if (type == 2 && !bound) return err("该手机号未绑定账号");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        state(c.server, "sms_codes").addProperty(mobile, code);
        return reply("ok", "验证码已发送", null);
    }

    /** New password for the account bound to mobile; its logins (tokens) end. */
    static JsonObject resetPassword(ApiServer.Call c) {
        String mobile = c.param("mobile");
        JsonObject user = mobile == null ? null : find(c.server, "mobile", mobile);
        if (user == null) return err("该手机号未绑定账号");
        if (c.param("code") == null || !c.param("code").equals(sentCode(c.server, mobile))) {
            return err("验证码错误");
        }
        String password = c.param("password");
        if (password == null || password.length() < 6 || password.length() > 18) {
            return err("请输入6-18位密码");
        }
        state(c.server, "sms_codes").remove(mobile);
        user.addProperty("password", password);
        JsonObject tokens = state(c.server, "tokens");
        List<String> ended = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : tokens.entrySet()) {
            if (e.getValue().getAsInt() == user.get("uid").getAsInt()) ended.add(e.getKey());
        }
        ended.forEach(tokens::remove);
        return reply("ok", "密码已重置", null);
    }

    /** The user info of uid when token is one of its logins and username its name. */
    static JsonObject switchUser(ApiServer.Call c) {
        JsonObject user = userOfToken(c.server, c.param("token"));
        if (user == null || user.get("uid").getAsInt() != c.intParam("uid", 0)
                || !user.get("username").getAsString().equals(c.param("username"))) {
            return err("登录已失效，请重新登录");
        }
        JsonObject info = userInfo(c.server, user);
        info.addProperty("token", c.param("token"));
        return ok(info);
    }

    /** Issues a token and answers the user info with it and the password. */
    private static JsonObject loginAnswer(ApiServer server, JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        state(server, "tokens").addProperty(token, user.get("uid").getAsInt());
        JsonObject info = userInfo(server, user);
        info.addProperty("token", token);
        info.addProperty("password", user.get("password").getAsString());
        return info;
    }

    /** The account as UserInfoVo.DataBean, without password and blocked flag. */
    private static JsonObject userInfo(ApiServer server, JsonObject user) {
        JsonObject info = server.withUrls(user).getAsJsonObject();
        info.remove("password");
        info.remove("blocked");
        return info;
    }

    private static JsonObject userOfToken(ApiServer server, String token) {
        JsonElement uid = token == null ? null : state(server, "tokens").get(token);
        return uid == null ? null : find(server, "uid", uid.getAsString());
    }

    private static JsonObject find(ApiServer server, String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonElement e : server.db().getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.has(field) && value.equals(user.get(field).getAsString())) return user;
        }
        return null;
    }

    /** A map of the server's state, made on first use. */
    private static JsonObject state(ApiServer server, String name) {
        if (!server.db().has(name)) server.db().add(name, new JsonObject());
        return server.db().getAsJsonObject(name);
    }
}
