/*
 * Part of the stand-in API server: game transfer (停运转游). The data "transfers" ([{index_id,
 * gameid, endtime, rewards: [{index_id, points, reward_content, c2_more}]}]) lists the open
 * transfers and "transfer_points" (uid -> points) the users' transfer points. Applying for a
 * reward spends its points and adds to the state "transfer_applies" ([{apply_id, uid, index_id,
 * reward_id, gameid, points, xh_username, servername, role_name, role_id, remark, add_time,
 * status (0 waiting, 1 received, -1 withdrawn)}]) and "transfer_records" ([{uid, apply_id, gameid,
 * points, balance, type (2 application, 1 refund), remark, add_time}]).
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static apiserver.ApiServer.err;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.reply;
import static apiserver.WelfareHandlers.array;
import static apiserver.WelfareHandlers.object;

final class TransferHandlers {

    private TransferHandlers() {
    }

    static void register(ApiServer s) {
        s.handle("transfer_list", TransferHandlers::list);
        s.handle("transfer_game", TransferHandlers::game);
        s.handle("transfer_apply", TransferHandlers::apply);
        s.handle("transfer_record", TransferHandlers::records);
        s.handle("transfer_cancel", TransferHandlers::cancel);
        s.handle("transfer_confirm", TransferHandlers::confirm);
    }

    /** Points, the caller's applications and one page of open transfers. */
    static JsonObject list(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        JsonObject data = new JsonObject();
        data.addProperty("user_points", user == null ? 0 : points(c, user));
        JsonArray log = new JsonArray();
        if (user != null) {
            for (JsonElement e : array(c.server.db(), "transfer_applies")) {
                JsonObject a = e.getAsJsonObject();
                if (!a.get("uid").equals(user.get("uid")) || a.get("status").getAsInt() < 0) continue;
                JsonObject o = entry(c, transfer(c, a.get("index_id").getAsInt()));
                o.addProperty("index_id", a.get("apply_id").getAsInt());
                log.add(o);
            }
        }
        if (log.size() > 0) data.add("apply_log", log);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : array(c.server.db(), "transfers")) all.add(entry(c, e.getAsJsonObject()));
        JsonArray page = WelfareHandlers.page(c, all);
        if (page.size() > 0) data.add("transfer_reward_list", page);
        return ok(data);
    }

    /** The transfer of game gameid with its rewards. */
    static JsonObject game(ApiServer.Call c) {
        int gameid = c.intParam("gameid", 0);
        JsonObject t = null;
        for (JsonElement e : array(c.server.db(), "transfers")) {
            if (e.getAsJsonObject().get("gameid").getAsInt() == gameid) t = e.getAsJsonObject();
        }
        if (t == null) return err("该游戏没有转游活动");
        JsonObject user = UserHandlers.currentUser(c);
        JsonObject g = entry(c, t);
        JsonObject data = new JsonObject();
        data.add("gameinfo", g);
        data.addProperty("user_points", user == null ? 0 : points(c, user));
        data.add("transfer_reward_list", t.get("rewards").deepCopy());
        return ok(data);
    }

    /** Spends the points of reward index_id; a reward is applied for once. */
    static JsonObject apply(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        int rewardId = c.intParam("index_id", 0);
        JsonObject transfer = null, reward = null;
        for (JsonElement e : array(c.server.db(), "transfers")) {
            for (JsonElement r : e.getAsJsonObject().getAsJsonArray("rewards")) {
                if (r.getAsJsonObject().get("index_id").getAsInt() == rewardId) {
                    transfer = e.getAsJsonObject();
                    reward = r.getAsJsonObject();
                }
            }
        }
        if (reward == null) return err("奖励不存在");
        if (transfer.get("endtime").getAsLong() < System.currentTimeMillis() / 1000) return err("转游活动已结束");
        if (empty(c, "servername") || empty(c, "role_name")) return err("请填写区服和角色名");
        JsonArray applies = array(c.server.db(), "transfer_applies");
        int applyId = 0;
        for (JsonElement e : applies) {
            JsonObject a = e.getAsJsonObject();
            applyId = Math.max(applyId, a.get("apply_id").getAsInt());
            if (a.get("uid").equals(user.get("uid")) && a.get("reward_id").getAsInt() == rewardId
                    && a.get("status").getAsInt() >= 0) return err("已申请过该奖励");
        }
        int cost = reward.get("points").getAsInt();
        int balance = points(c, user) - cost;
        if (balance < 0) return err("转游积分不足");
        object(c.server.db(), "transfer_points").addProperty(user.get("uid").getAsString(), balance);
        JsonObject a = new JsonObject();
        a.addProperty("apply_id", applyId + 1);
        a.add("uid", user.get("uid"));
        a.add("index_id", transfer.get("index_id"));
        a.addProperty("reward_id", rewardId);
        a.add("gameid", transfer.get("gameid"));
        a.addProperty("points", cost);
        for (String k : new String[]{"xh_username", "servername", "role_name", "role_id", "remark"}) {
            a.addProperty(k, c.param(k) == null ? "" : c.param(k));
        }
        a.addProperty("add_time", System.currentTimeMillis() / 1000);
        a.addProperty("status", 0);
        applies.add(a);
        record(c, user, a, -cost, balance, 2, "申请：" + reward.get("reward_content").getAsString());
        return reply("ok", "申请成功", null);
    }

    /** One page of the caller's points records, newest first (apply_id 0: all). */
    static JsonObject records(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        int applyId = c.intParam("apply_id", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(c.server.db(), "transfer_records")) {
            JsonObject r = e.getAsJsonObject();
            if (!r.get("uid").equals(user.get("uid"))) continue;
            if (applyId != 0 && r.get("apply_id").getAsInt() != applyId) continue;
            JsonObject o = r.deepCopy();
            JsonObject g = GameDetailHandlers.game(c.server, r.get("gameid").getAsInt());
            if (g != null) o.add("gamename", g.get("gamename"));
            list.add(o);
        }
        Collections.reverse(list);
        return ok(WelfareHandlers.page(c, list));
    }

    /** Withdraws a waiting application and gives its points back. */
    static JsonObject cancel(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        JsonObject a = ownApply(c, user);
        if (a == null || a.get("status").getAsInt() != 0) return err("该申请不能撤回");
        a.addProperty("status", -1);
        int balance = points(c, user) + a.get("points").getAsInt();
        object(c.server.db(), "transfer_points").addProperty(user.get("uid").getAsString(), balance);
        record(c, user, a, a.get("points").getAsInt(), balance, 1, "撤回申请，积分退回");
        return reply("ok", "已撤回", null);
    }

    /** Marks a waiting application as received. */
    static JsonObject confirm(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        JsonObject a = ownApply(c, user);
        if (a == null || a.get("status").getAsInt() != 0) return err("该申请不能确认");
        a.addProperty("status", 1);
        return reply("ok", "已确认", null);
    }

    private static JsonObject ownApply(ApiServer.Call c, JsonObject user) {
        for (JsonElement e : array(c.server.db(), "transfer_applies")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("uid").equals(user.get("uid")) && a.get("apply_id").getAsString().equals(c.param("apply_id"))) return a;
        }
        return null;
    }

    private static void record(ApiServer.Call c, JsonObject user, JsonObject apply, int points, int balance, int type, String remark) {
        JsonObject r = new JsonObject();
        r.add("uid", user.get("uid"));
        r.add("apply_id", apply.get("apply_id"));
        r.add("gameid", apply.get("gameid"));
        r.addProperty("points", points);
        r.addProperty("balance", String.valueOf(balance));
        r.addProperty("type", type);
        r.addProperty("remark", remark);
        r.addProperty("add_time", System.currentTimeMillis() / 1000);
        array(c.server.db(), "transfer_records").add(r);
    }

    private static int points(ApiServer.Call c, JsonObject user) {
        JsonElement p = object(c.server.db(), "transfer_points").get(user.get("uid").getAsString());
        return p == null ? 0 : p.getAsInt();
    }

    private static JsonObject transfer(ApiServer.Call c, int indexId) {
        for (JsonElement e : array(c.server.db(), "transfers")) {
            if (e.getAsJsonObject().get("index_id").getAsInt() == indexId) return e.getAsJsonObject();
        }
        return null;
    }

    /** A transfer as the app lists it: its game's name, icon and type, and its end. */
    private static JsonObject entry(ApiServer.Call c, JsonObject t) {
        JsonObject g = GameDetailHandlers.game(c.server, t.get("gameid").getAsInt());
        JsonObject o = new JsonObject();
        o.add("index_id", t.get("index_id"));
        o.add("gameid", t.get("gameid"));
        o.add("endtime", t.get("endtime"));
        if (g != null) {
            o.add("gamename", g.get("gamename"));
            o.addProperty("gameicon", c.server.url(g.get("gameicon").getAsString()));
            o.add("game_type", g.get("game_type"));
        }
        return o;
    }

    private static boolean empty(ApiServer.Call c, String name) {
        return c.param(name) == null || c.param(name).trim().isEmpty();
    }
}
