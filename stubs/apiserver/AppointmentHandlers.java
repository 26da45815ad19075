/*
 * Part of the stand-in API server: new-game appointments. Games come from the data
 * "reserve_games" ([{gameid, gamename, gameicon, game_type, genre_str, online_time, reserve_count,
 * top_labels, top_labels_pre}]); a game whose online_time has passed is online (status 10).
 * Bookings are kept in the state "reserves" (uid -> [gameid], in booking order).
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static apiserver.ApiServer.err;
import static apiserver.ApiServer.ok;

final class AppointmentHandlers {

    private AppointmentHandlers() {
    }

    static void register(ApiServer s) {
        s.handle("game_reserve_list", AppointmentHandlers::list);
        s.handle("game_reserve", AppointmentHandlers::reserve);
    }

    /** One page of the games open for appointment (soonest first), or with mine=1 the caller's bookings (latest first). */
    static JsonObject list(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        int uid = user == null ? 0 : user.get("uid").getAsInt();
        List<JsonObject> list = new ArrayList<>();
        if ("1".equals(c.param("mine"))) {
            if (uid == 0) return err("请先登录");
            for (JsonElement id : booked(c.server, uid)) {
                JsonObject game = game(c.server, id.getAsInt());
                if (game != null) list.add(row(c, game, uid));
            }
            Collections.reverse(list);
        } else {
            for (JsonElement e : WelfareHandlers.array(c.server.db(), "reserve_games")) list.add(row(c, e.getAsJsonObject(), uid));
            list.sort((a, b) -> Long.compare(a.get("online_time").getAsLong(), b.get("online_time").getAsLong()));
        }
        return ok(WelfareHandlers.page(c, list));
    }

    /** Books the game, or cancels the caller's booking of it; data.op tells which. */
    static JsonObject reserve(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        int gameid = c.intParam("gameid", 0);
        JsonObject game = game(c.server, gameid);
        if (game == null) return err("游戏不存在");
        if (online(game)) return err("游戏已上线");
        JsonArray ids = booked(c.server, user.get("uid").getAsInt());
        JsonPrimitive id = new JsonPrimitive(gameid);
        String op;
        if (ids.contains(id)) {
            ids.remove(id);
            op = "cancel";
        } else {
            ids.add(id);
            op = "reserve";
        }
        JsonObject data = new JsonObject();
        data.addProperty("op", op);
        return ok(data);
    }

    private static JsonObject row(ApiServer.Call c, JsonObject game, int uid) {
        JsonObject o = c.server.withUrls(game).getAsJsonObject();
        int gameid = game.get("gameid").getAsInt();
        int count = game.get("reserve_count").getAsInt();
        JsonObject all = WelfareHandlers.object(c.server.db(), "reserves");
        boolean mine = false;
        for (String u : all.keySet()) {
            if (all.getAsJsonArray(u).contains(new JsonPrimitive(gameid))) {
                count++;
                if (u.equals(String.valueOf(uid))) mine = true;
            }
        }
        o.addProperty("reserve_count", String.valueOf(count));
        o.addProperty("status", online(game) ? 10 : mine ? 1 : 0);
        return o;
    }

    private static boolean online(JsonObject game) {
        return game.get("online_time").getAsLong() <= System.currentTimeMillis() / 1000;
    }

    private static JsonArray booked(ApiServer server, int uid) {
        return WelfareHandlers.array(WelfareHandlers.object(server.db(), "reserves"), String.valueOf(uid));
    }

    private static JsonObject game(ApiServer server, int gameid) {
        for (JsonElement e : WelfareHandlers.array(server.db(), "reserve_games")) {
            if (e.getAsJsonObject().get("gameid").getAsInt() == gameid) return e.getAsJsonObject();
        }
        return null;
    }
}
