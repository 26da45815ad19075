/*
 * Part of the stand-in API server: the message centre and invite friends.
 * Data: "message_system" (system messages; uid 0 = every user), "message_interactive" (likes and
 * replies: uid the receiver, from_uid who did it), "invite" (reward points and share texts, where
 * {code} is the user's invite code), "invite_codes" (uid -> code) and "invite_records" (inviter,
 * invited uid, time, points). State kept in db(): "message_reads" and "message_deletes"
 * (uid -> system message ids); new invite codes go to "invite_codes", entered codes to
 * "invite_records", the points to the inviter's "integral".
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static apiserver.ApiServer.err;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.reply;
import static apiserver.UserHandlers.user;
import static apiserver.UserHandlers.communityInfo;

final class MessageHandlers {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private MessageHandlers() {
    }

    static void register(ApiServer s) {
        s.handle("msg_system", MessageHandlers::systemMessages);
        s.handle("msg_read", MessageHandlers::readMessage);
        s.handle("msg_delete", MessageHandlers::deleteMessage);
        s.handle("msg_interactive", MessageHandlers::interactiveMessages);
        s.handle("invite_data", MessageHandlers::inviteData);
        s.handle("invite_records", MessageHandlers::inviteRecords);
        s.handle("invite_submit", MessageHandlers::submitInviteCode);
    }

    // ---- messages ----

    /** The user's system messages (own and for everyone, not deleted), newest first, with is_read. */
    static JsonObject systemMessages(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        JsonArray reads = ids(c.server, "message_reads", user);
        JsonArray out = new JsonArray();
        for (JsonObject m : newestFirst(systemMessagesOf(c.server, user))) {
            JsonObject item = c.server.withUrls(m).getAsJsonObject();
            item.remove("uid");
            item.addProperty("is_read", reads.contains(m.get("id")) ? 1 : 0);
            out.add(item);
        }
        return ok(out);
    }

    static JsonObject readMessage(ApiServer.Call c) {
        return markMessage(c, "message_reads");
    }

    static JsonObject deleteMessage(ApiServer.Call c) {
        return markMessage(c, "message_deletes");
    }

    /** Adds the request's id (one of the user's system messages) to the user's list in db()[state]. */
    private static JsonObject markMessage(ApiServer.Call c, String state) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        int id = c.intParam("id", 0);
        for (JsonObject m : systemMessagesOf(c.server, user)) {
            if (m.get("id").getAsInt() == id) {
                JsonArray list = ids(c.server, state, user);
                if (!list.contains(m.get("id"))) list.add(id);
                return reply("ok", "", null);
            }
        }
        return err("消息不存在");
    }

    /** One page (page, pagecount) of the user's interaction messages, newest first; no data past the end. */
    static JsonObject interactiveMessages(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        int uid = user.get("uid").getAsInt();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : array(c.server, "message_interactive")) {
            if (e.getAsJsonObject().get("uid").getAsInt() == uid) mine.add(e.getAsJsonObject());
        }
        JsonArray out = new JsonArray();
        for (JsonObject m : page(c, newestFirst(mine))) {
            JsonObject item = m.deepCopy();
            item.remove("uid");
            item.remove("from_uid");
            item.add("community_info", communityInfo(c.server, m.get("from_uid").getAsInt()));
            out.add(item);
        }
        return out.size() == 0 ? reply("ok", "没有更多消息", null) : ok(out);
    }

    private static List<JsonObject> systemMessagesOf(ApiServer server, JsonObject user) {
        int uid = user.get("uid").getAsInt();
        JsonArray deleted = ids(server, "message_deletes", user);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(server, "message_system")) {
            JsonObject m = e.getAsJsonObject();
            int to = m.get("uid").getAsInt();
            if ((to == 0 || to == uid) && !deleted.contains(m.get("id"))) list.add(m);
        }
        return list;
    }

    // ---- invite ----

    /** The user's invite totals and share texts (with the user's code and a link on this server). */
    static JsonObject inviteData(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        int uid = user.get("uid").getAsInt();
        int count = 0, sum = 0;
        for (JsonObject r : recordsOf(c.server, uid)) {
            count++;
            sum += r.get("integral").getAsInt();
        }
        String code = codeOf(c.server, uid);
        JsonObject info = new JsonObject();
        for (Map.Entry<String, JsonElement> e : c.server.db().getAsJsonObject("invite").getAsJsonObject("share").entrySet()) {
            info.addProperty(e.getKey(), c.server.url(e.getValue().getAsString()).replace("{code}", code));
        }
        info.addProperty("invite_code", code);
        JsonObject data = new JsonObject();
        data.addProperty("count", count);
        data.addProperty("integral_sum", sum);
        data.add("invite_info", info);
        return ok(data);
    }

    /** One page (page, pagecount) of the friends the user invited, newest first; no data past the end. */
    static JsonObject inviteRecords(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        JsonArray out = new JsonArray();
        for (JsonObject r : page(c, newestFirst(recordsOf(c.server, user.get("uid").getAsInt())))) {
            JsonObject friend = user(c.server, r.get("uid").getAsInt());
            JsonObject item = new JsonObject();
            item.addProperty("uid", r.get("uid").getAsInt());
            item.addProperty("user_nickname", friend == null ? "" : friend.get("user_nickname").getAsString());
            item.addProperty("user_icon", friend == null ? "" : c.server.url(friend.get("user_icon").getAsString()));
            item.addProperty("add_time", r.get("add_time").getAsLong());
            item.addProperty("integral", r.get("integral").getAsInt());
            out.add(item);
        }
        return out.size() == 0 ? reply("ok", "没有更多记录", null) : ok(out);
    }

    /**
     * The user enters the code of the friend who invited them: once per user, not their own, and
     * only a code the server gave out. The inviter gets the reward points and a system message.
     */
    static JsonObject submitInviteCode(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        int uid = user.get("uid").getAsInt();
        for (JsonElement e : array(c.server, "invite_records")) {
            if (e.getAsJsonObject().get("uid").getAsInt() == uid) return err("您已填写过邀请码");
        }
        String code = c.param("code") == null ? "" : c.param("code").trim().toUpperCase();
        int inviter = 0;
        for (Map.Entry<String, JsonElement> e : codes(c.server).entrySet()) {
            if (e.getValue().getAsString().equals(code)) inviter = Integer.parseInt(e.getKey());
        }
        JsonObject inviterUser = user(c.server, inviter);
        if (inviterUser == null) return err("邀请码不存在");
        if (inviter == uid) return err("不能填写自己的邀请码");
        int reward = c.server.db().getAsJsonObject("invite").get("reward_integral").getAsInt();
        long now = System.currentTimeMillis() / 1000;
        JsonObject record = new JsonObject();
        record.addProperty("inviter", inviter);
        record.addProperty("uid", uid);
        record.addProperty("add_time", now);
        record.addProperty("integral", reward);
        array(c.server, "invite_records").add(record);
        IntegralHandlers.record(c.server, inviterUser, reward, "邀请奖励", "邀请好友" + user.get("user_nickname").getAsString());

        JsonArray system = array(c.server, "message_system");
        int id = 0;
        for (JsonElement e : system) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        JsonObject message = new JsonObject();
        message.addProperty("id", id + 1);
        message.addProperty("uid", inviter);
        message.addProperty("title", "邀请奖励");
        message.addProperty("content", "好友" + user.get("user_nickname").getAsString() + "接受了您的邀请，奖励" + reward + "积分已到账。");
        message.addProperty("add_time", now);
        message.addProperty("link", "");
        system.add(message);
        return reply("ok", "邀请码填写成功", null);
    }

    private static List<JsonObject> recordsOf(ApiServer server, int inviter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(server, "invite_records")) {
            if (e.getAsJsonObject().get("inviter").getAsInt() == inviter) list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The user's invite code, given out on first use. */
    private static String codeOf(ApiServer server, int uid) {
        JsonObject codes = codes(server);
        String key = String.valueOf(uid);
        if (!codes.has(key)) {
            String code;
            do {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 6; i++) sb.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
                code = sb.toString();
            } while (codes.toString().contains("\"" + code + "\""));
            codes.addProperty(key, code);
        }
        return codes.get(key).getAsString();
    }

    // ---- helpers ----

    private static JsonObject codes(ApiServer server) {
        if (!server.db().has("invite_codes")) server.db().add("invite_codes", new JsonObject());
        return server.db().getAsJsonObject("invite_codes");
    }

    private static JsonArray array(ApiServer server, String name) {
        if (!server.db().has(name)) server.db().add(name, new JsonArray());
        return server.db().getAsJsonArray(name);
    }

    /** The user's id list in the map db()[state] (uid -> ids), made on first use. */
    private static JsonArray ids(ApiServer server, String state, JsonObject user) {
        if (!server.db().has(state)) server.db().add(state, new JsonObject());
        JsonObject map = server.db().getAsJsonObject(state);
        String uid = user.get("uid").getAsString();
        if (!map.has(uid)) map.add(uid, new JsonArray());
        return map.getAsJsonArray(uid);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort(Comparator.comparingLong((JsonObject m) -> m.get("add_time").getAsLong()).reversed());
        return list;
    }

    private static List<JsonObject> page(ApiServer.Call c, List<JsonObject> list) {
        int page = Math.max(1, c.intParam("page", 1));
        int size = Math.max(1, c.intParam("pagecount", 12));
        int from = (page - 1) * size;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
    }
}
