/*
 * Part of the stand-in API server: platform-currency records of the user (balance "pingtaibi").
 * Data "currency_records" ([{uid, jiapingtaibi (negative: expense), remark, content, logtime}]).
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static apiserver.ApiServer.err;
import static apiserver.ApiServer.ok;

public final class CurrencyHandlers {

    private CurrencyHandlers() {
    }

    static void register(ApiServer s) {
        s.handle("currency_list", CurrencyHandlers::list);
    }

    /** Adds amount (negative: spends) to the user's platform coins and writes it to the records. */
    static void record(ApiServer server, JsonObject user, BigDecimal amount, String remark, String content) {
        user.addProperty("pingtaibi", new BigDecimal(user.get("pingtaibi").getAsString()).add(amount).setScale(2).toPlainString());
        JsonObject r = new JsonObject();
        r.addProperty("uid", user.get("uid").getAsInt());
        r.addProperty("jiapingtaibi", amount);
        r.addProperty("remark", remark);
        r.addProperty("content", content);
        r.addProperty("logtime", System.currentTimeMillis() / 1000);
        records(server).add(r);
    }

    /** All the caller's records of type 1 (income) or 2 (expense), newest first. */
    static JsonObject list(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        int uid = user.get("uid").getAsInt();
        boolean expense = c.intParam("type", 1) == 2;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : records(c.server)) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("uid").getAsInt() != uid || (r.get("jiapingtaibi").getAsFloat() < 0) != expense) continue;
            JsonObject o = r.deepCopy();
            o.remove("uid");
            list.add(o);
        }
        list.sort((a, b) -> Long.compare(b.get("logtime").getAsLong(), a.get("logtime").getAsLong()));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return ok(out);
    }

    private static JsonArray records(ApiServer server) {
        if (!server.db().has("currency_records")) server.db().add("currency_records", new JsonArray());
        return server.db().getAsJsonArray("currency_records");
    }
}
