/*
 * Part of the stand-in API server: sub-account (小号) recycle. The data "xh_accounts"
 * ([{uid, gameid, xh_username, xh_showname, rmb_total}]) holds the users' sub-accounts and
 * "xh_recycle_ratio" (gameid -> gold per yuan) the games that take them back. A recycle moves the
 * sub-account into the state "xh_recycles" ([{rid, uid, gameid, xh_username, xh_showname,
 * rmb_total, hs_gold_total, add_time, redeemed}]) and adds its gold to the user's "pingtaibi";
 * redeeming within 72 hours takes the gold back and returns the sub-account.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static apiserver.ApiServer.err;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.reply;
import static apiserver.WelfareHandlers.array;
import static apiserver.WelfareHandlers.object;

/**
 * Registers five handlers that read and change the JSON in the server's db(), keyed to the caller
 * found by UserHandlers.currentUser. gold() prices a sub-account by multiplying its rmb_total by
 * the game's ratio and truncating to an int; list and recycle both use it. Recycle moves the
 * account out of xh_accounts into a record whose rid is one above the highest so far, and credits
 * the gold through CurrencyHandlers. Redeem checks the 72-hour window and the pingtaibi balance,
 * debits the gold, marks the record redeemed and adds the account back.
 */
final class RecycleHandlers {

    private static final long REDEEM_SECONDS = 72 * 3600;

    private RecycleHandlers() {
    }

    static void register(ApiServer s) {
        s.handle("xh_recycle_list", RecycleHandlers::list);
        s.handle("xh_recycle", RecycleHandlers::recycle);
        s.handle("xh_recycle_record", RecycleHandlers::records);
        s.handle("xh_recycle_delete", RecycleHandlers::delete);
        s.handle("xh_redeem", RecycleHandlers::redeem);
    }

    /** The caller's games (XhGameRecycleVo) with the sub-accounts that can be recycled. */
    static JsonObject list(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        JsonObject ratios = object(c.server.db(), "xh_recycle_ratio");
        JsonArray out = new JsonArray();
        for (String gameid : ratios.keySet()) {
            float ratio = ratios.get(gameid).getAsFloat();
            JsonArray xhs = new JsonArray();
            for (JsonElement e : array(c.server.db(), "xh_accounts")) {
                JsonObject xh = e.getAsJsonObject();
                if (!xh.get("uid").equals(user.get("uid")) || !xh.get("gameid").getAsString().equals(gameid)) continue;
                JsonObject o = xh.deepCopy();
                o.addProperty("recycle_gold", String.valueOf(gold(xh, ratio)));
                o.addProperty("rmb_total", xh.get("rmb_total").getAsString());
                xhs.add(o);
            }
            JsonObject game = GameDetailHandlers.game(c.server, Integer.parseInt(gameid));
            if (xhs.size() == 0 || game == null) continue;
            JsonObject g = new JsonObject();
            g.addProperty("gameid", Integer.parseInt(gameid));
            g.addProperty("gamename", game.get("gamename").getAsString());
            g.addProperty("gameicon", c.server.url(game.get("gameicon").getAsString()));
            g.addProperty("recycle_ratio", ratio);
            g.add("xh_list", xhs);
            out.add(g);
        }
        return ok(out);
    }

    /** Recycles the caller's sub-account xh_username for gold. */
    static JsonObject recycle(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        JsonArray accounts = array(c.server.db(), "xh_accounts");
        JsonObject xh = null;
        for (JsonElement e : accounts) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("uid").equals(user.get("uid")) && o.get("xh_username").getAsString().equals(c.param("xh_username"))) xh = o;
        }
        if (xh == null) return err("小号不存在");
        JsonElement ratio = object(c.server.db(), "xh_recycle_ratio").get(xh.get("gameid").getAsString());
        if (ratio == null) return err("该游戏不支持回收");
        JsonArray records = array(c.server.db(), "xh_recycles");
        int rid = 0;
        for (JsonElement e : records) rid = Math.max(rid, e.getAsJsonObject().get("rid").getAsInt());
        int gold = gold(xh, ratio.getAsFloat());
        JsonObject r = xh.deepCopy();
        r.addProperty("rid", rid + 1);
        r.addProperty("hs_gold_total", gold);
        r.addProperty("add_time", System.currentTimeMillis() / 1000);
        r.addProperty("redeemed", false);
        records.add(r);
        accounts.remove(xh);
        CurrencyHandlers.record(c.server, user, BigDecimal.valueOf(gold), "小号回收", "小号：" + xh.get("xh_showname").getAsString());
        return reply("ok", "回收成功", null);
    }

    /** One page of the caller's recycle records, newest first, with the count and gold totals. */
    static JsonObject records(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> list = new ArrayList<>();
        float goldTotal = 0;
        for (JsonElement e : array(c.server.db(), "xh_recycles")) {
            JsonObject r = e.getAsJsonObject();
            if (!r.get("uid").equals(user.get("uid")) || r.get("redeemed").getAsBoolean()) continue;
            goldTotal += r.get("hs_gold_total").getAsFloat();
            JsonObject game = GameDetailHandlers.game(c.server, r.get("gameid").getAsInt());
            JsonObject o = r.deepCopy();
            o.addProperty("rid", r.get("rid").getAsString());
            if (game != null) {
                o.addProperty("gamename", game.get("gamename").getAsString());
                o.addProperty("gameicon", c.server.url(game.get("gameicon").getAsString()));
            }
            o.addProperty("can_ransom", now - r.get("add_time").getAsLong() < REDEEM_SECONDS ? 1 : 0);
            list.add(o);
        }
        Collections.reverse(list);
        JsonObject data = new JsonObject();
        data.addProperty("xh_total", list.size());
        data.addProperty("gold_total", goldTotal);
        JsonArray page = WelfareHandlers.page(c, list);
        if (page.size() > 0) data.add("xh_list", page);
        return ok(data);
    }

    /** Deletes record rid once it can no longer be redeemed. */
    static JsonObject delete(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        JsonArray records = array(c.server.db(), "xh_recycles");
        for (JsonElement e : records) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("uid").equals(user.get("uid")) && r.get("rid").getAsString().equals(c.param("rid"))) {
                records.remove(e);
                return reply("ok", "删除成功", null);
            }
        }
        return err("记录不存在");
    }

    /** Gives the recycled sub-account xh_username back for its gold. */
    static JsonObject redeem(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : array(c.server.db(), "xh_recycles")) {
            JsonObject r = e.getAsJsonObject();
            if (!r.get("uid").equals(user.get("uid")) || r.get("redeemed").getAsBoolean()
                    || !r.get("xh_username").getAsString().equals(c.param("xh_username"))) continue;
            if (now - r.get("add_time").getAsLong() >= REDEEM_SECONDS) return err("已超过赎回期限");
            float gold = r.get("hs_gold_total").getAsFloat();
            float balance = user.get("pingtaibi").getAsFloat();
            if (balance < gold) return err("代币不足");
            CurrencyHandlers.record(c.server, user, new BigDecimal(r.get("hs_gold_total").getAsString()).negate(), "小号赎回",
                    "小号：" + r.get("xh_showname").getAsString());
            r.addProperty("redeemed", true);
            JsonObject xh = new JsonObject();
            for (String f : new String[]{"uid", "gameid", "xh_username", "xh_showname", "rmb_total"}) xh.add(f, r.get(f));
            array(c.server.db(), "xh_accounts").add(xh);
            return reply("ok", "赎回成功", null);
        }
        return err("记录不存在");
    }

    private static int gold(JsonObject xh, float ratio) {
        return (int) (xh.get("rmb_total").getAsFloat() * ratio);
    }
}
