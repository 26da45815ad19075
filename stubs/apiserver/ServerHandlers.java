/*
 * Part of the stand-in API server: the server schedule (开服表). Each entry of data "servers"
 * opens on a day counted from today ("day": 0 today, 1 tomorrow, -1 yesterday) at "time".
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static apiserver.ApiServer.err;
import static apiserver.ApiServer.ok;

final class ServerHandlers {

    private ServerHandlers() {
    }

    static void register(ApiServer s) {
        s.handle("server_list", ServerHandlers::serverList);
    }

    /**
     * One page (page, pagecount) of the servers of game_type (0 = all) opening on dt: "today"
     * and "tomorrow" by time, "lishi" (before today) newest first.
     */
    static JsonObject serverList(ApiServer.Call c) {
        String dt = c.param("dt");
        int gameType = c.intParam("game_type", 0);
        int page = c.intParam("page", 1);
        int count = Math.max(1, c.intParam("pagecount", 12));
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = LocalDate.now(zone);

        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : c.server.db().getAsJsonArray("servers")) {
            JsonObject s = e.getAsJsonObject();
            int day = s.get("day").getAsInt();
            boolean wanted;
            if ("today".equals(dt)) wanted = day == 0;
            else if ("tomorrow".equals(dt)) wanted = day == 1;
            else if ("lishi".equals(dt)) wanted = day < 0;
            else return err("unknown dt: " + dt);
            if (!wanted || (gameType != 0 && s.get("game_type").getAsInt() != gameType)) continue;

            long begin = today.plusDays(day).atTime(LocalTime.parse(s.get("time").getAsString()))
                    .atZone(zone).toEpochSecond();
            JsonObject o = new JsonObject();
            o.addProperty("gameid", s.get("gameid").getAsInt());
            o.addProperty("gamename", s.get("gamename").getAsString());
            o.addProperty("gameicon", c.server.url(s.get("gameicon").getAsString()));
            o.addProperty("game_type", s.get("game_type").getAsInt());
            o.addProperty("servername", s.get("servername").getAsString());
            o.addProperty("begintime", begin);
            list.add(o);
        }
        Comparator<JsonObject> byTime = Comparator.comparingLong(o -> o.get("begintime").getAsLong());
        list.sort("lishi".equals(dt) ? byTime.reversed() : byTime);

        JsonArray out = new JsonArray();
        // a page below 1 (the list asks for page 0 after its end) is empty
        for (int i = Math.max(0, (page - 1) * count); i < Math.min(list.size(), page * count); i++) out.add(list.get(i));
        return ok(out);
    }
}
