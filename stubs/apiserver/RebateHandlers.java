/*
 * Part of the stand-in API server: rebate applications. What a user recharged in a game is
 * data "game_recharge" (uid -> gameid -> yuan); what is left to apply for is that amount minus
 * the amounts of the user's applications for the game that were not withdrawn or refused, so
 * each recharge is applied for once. State "rebate_applies": [{apply_id, uid, gameid,
 * usable_total, day_time, xh_showname, servername, role_name, role_id, reward, remark,
 * apply_time, status}] with status -2 refused, -1 withdrawn, 1 waiting, 2 in progress, 10 done.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static apiserver.ApiServer.err;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.reply;
import static apiserver.WelfareHandlers.array;
import static apiserver.WelfareHandlers.object;

final class RebateHandlers {

    private RebateHandlers() {
    }

    static void register(ApiServer s) {
        s.handle("rebate_list", RebateHandlers::list);
        s.handle("rebate_game_info", RebateHandlers::gameInfo);
        s.handle("rebate_apply", RebateHandlers::apply);
        s.handle("rebate_record_list", RebateHandlers::recordList);
        s.handle("rebate_record_detail", RebateHandlers::recordDetail);
        s.handle("rebate_record_update", RebateHandlers::recordUpdate);
    }

    /** The caller's games with recharge left to apply for (RebateInfoVo); no data when none. */
    static JsonObject list(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        JsonElement games = object(c.server.db(), "game_recharge").get(user.get("uid").getAsString());
        JsonArray out = new JsonArray();
        if (games != null) {
            for (Map.Entry<String, JsonElement> e : games.getAsJsonObject().entrySet()) {
                JsonObject info = info(c.server, user, Integer.parseInt(e.getKey()));
                if (info != null) out.add(info);
            }
        }
        return ok(out.size() == 0 ? null : out);
    }

    static JsonObject gameInfo(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        JsonObject info = info(c.server, user, c.intParam("gameid", 0));
        return info == null ? err("该游戏暂无可申请返利的充值") : ok(info);
    }

    /** Applies for all that is left of the game's recharge. */
    static JsonObject apply(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        int gameid = c.intParam("gameid", 0);
        JsonObject info = info(c.server, user, gameid);
        if (info == null) return err("该游戏暂无可申请返利的充值");
        String server = trim(c.param("servername"));
        String role = trim(c.param("role_name"));
        if (server.isEmpty()) return err("请填写区服名称");
        if (role.isEmpty()) return err("请填写角色名");
        JsonArray applies = array(c.server.db(), "rebate_applies");
        JsonObject a = new JsonObject();
        a.addProperty("apply_id", String.valueOf(10000 + applies.size() + 1));
        a.addProperty("uid", user.get("uid").getAsInt());
        a.addProperty("gameid", gameid);
        a.addProperty("usable_total", info.get("usable_total").getAsString());
        a.addProperty("day_time", info.get("day_time").getAsString());
        a.addProperty("xh_showname", info.get("xh_showname").getAsString());
        a.addProperty("servername", server);
        a.addProperty("role_name", role);
        a.addProperty("role_id", trim(c.param("role_id")));
        a.addProperty("reward", trim(c.param("reward")));
        a.addProperty("remark", trim(c.param("remark")));
        a.addProperty("apply_time", System.currentTimeMillis() / 1000);
        a.addProperty("status", 1);
        applies.add(a);
        return reply("ok", "提交成功", null);
    }

    /** One page of the caller's applications (status 0: all), newest first. */
    static JsonObject recordList(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        int status = c.intParam("status", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(c.server.db(), "rebate_applies")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("uid").getAsInt() != user.get("uid").getAsInt()) continue;
            if (status != 0 && a.get("status").getAsInt() != status) continue;
            list.add(record(c.server, a));
        }
        Collections.reverse(list);
        return ok(WelfareHandlers.page(c, list));
    }

    static JsonObject recordDetail(ApiServer.Call c) {
        JsonObject a = own(c);
        return a == null ? err("申请记录不存在") : ok(record(c.server, a));
    }

    /** The user may only withdraw (-1) an application still waiting (1). */
    static JsonObject recordUpdate(ApiServer.Call c) {
        JsonObject a = own(c);
        if (a == null) return err("申请记录不存在");
        if (!"-1".equals(c.param("status"))) return err("不支持的操作");
        if (a.get("status").getAsInt() != 1) return err("该申请当前无法撤回");
        a.addProperty("status", -1);
        return reply("ok", "已撤回", null);
    }

    // ---- helpers ----

    /** RebateInfoVo of a game for user, or null when nothing is left to apply for. */
    private static JsonObject info(ApiServer server, JsonObject user, int gameid) {
        JsonObject game = GameDetailHandlers.game(server, gameid);
        if (game == null) return null;
        String uid = user.get("uid").getAsString();
        JsonElement games = object(server.db(), "game_recharge").get(uid);
        JsonElement recharged = games == null ? null : games.getAsJsonObject().get(String.valueOf(gameid));
        if (recharged == null) return null;
        BigDecimal usable = recharged.getAsBigDecimal();
        for (JsonElement e : array(server.db(), "rebate_applies")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("uid").getAsString().equals(uid) && a.get("gameid").getAsInt() == gameid
                    && a.get("status").getAsInt() > 0) {
                usable = usable.subtract(new BigDecimal(a.get("usable_total").getAsString()));
            }
        }
        if (usable.signum() <= 0) return null;
        JsonObject o = new JsonObject();
        o.addProperty("gameid", gameid);
        o.addProperty("game_type", game.get("game_type").getAsInt());
        o.addProperty("gamename", game.get("gamename").getAsString());
        o.addProperty("gameicon", server.url(game.get("gameicon").getAsString()));
        o.addProperty("day_time", LocalDate.now().toString());
        o.addProperty("usable_total", usable.stripTrailingZeros().toPlainString());
        o.addProperty("xh_showname", user.get("username").getAsString());
        return o;
    }

    /** An application as RebateRecordListVo.DataBean. */
    private static JsonObject record(ApiServer server, JsonObject a) {
        JsonObject o = a.deepCopy();
        o.remove("uid");
        JsonObject game = GameDetailHandlers.game(server, a.get("gameid").getAsInt());
        if (game != null) {
            o.addProperty("game_type", game.get("game_type").getAsInt());
            o.addProperty("gamename", game.get("gamename").getAsString());
            o.addProperty("gameicon", server.url(game.get("gameicon").getAsString()));
        }
        return o;
    }

    /** The caller's application apply_id, or null. */
    private static JsonObject own(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return null;
        for (JsonElement e : array(c.server.db(), "rebate_applies")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("apply_id").getAsString().equals(c.param("apply_id"))
                    && a.get("uid").getAsInt() == user.get("uid").getAsInt()) return a;
        }
        return null;
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
