/*
 * Part of the stand-in API server: "my games / welfare". Favourite games come from the state
 * "favorites" (uid -> [gameid], kept by GameDetailHandlers), claimed gift codes from
 * "card_claims" ([{cardid, uid, code}]), coupons from "user_coupons"
 * ([{id, uid, coupon_name, amount, use_cdt, range, expiry, used}]); "coupon_codes"
 * ([{code, coupon_name, amount, use_cdt, range, days, used_by: [uid]}]) can each be exchanged
 * once per user for a coupon valid for "days" days.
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
import static apiserver.ApiServer.reply;
import static apiserver.UserHandlers.uid;

final class WelfareHandlers {

    private WelfareHandlers() {
    }

    static void register(ApiServer s) {
        s.handle("my_favorite_list", WelfareHandlers::favoriteList);
        s.handle("my_card_list", WelfareHandlers::cardList);
        s.handle("my_coupon_list", WelfareHandlers::couponList);
        s.handle("coupon_exchange", WelfareHandlers::exchange);
    }

    /** One page of the caller's favourite games (GameInfoVo), the latest favourite first. */
    static JsonObject favoriteList(ApiServer.Call c) {
        int uid = uid(c);
        if (uid == 0) return err("请先登录");
        JsonElement ids = object(c.server.db(), "favorites").get(String.valueOf(uid));
        List<JsonObject> games = new ArrayList<>();
        if (ids != null) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject game = GameDetailHandlers.game(c.server, id.getAsInt());
                if (game != null) games.add(c.server.withUrls(game).getAsJsonObject());
            }
        }
        Collections.reverse(games);
        return ok(page(c, games));
    }

    /** One page of the gift codes the caller claimed (MyGiftCardListVo.DataBean), newest first. */
    static JsonObject cardList(ApiServer.Call c) {
        int uid = uid(c);
        if (uid == 0) return err("请先登录");
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(c.server.db(), "card_claims")) {
            JsonObject claim = e.getAsJsonObject();
            if (claim.get("uid").getAsInt() != uid) continue;
            JsonObject card = card(c.server, claim.get("cardid").getAsInt());
            if (card == null) continue;
            JsonObject game = GameDetailHandlers.game(c.server, card.get("gameid").getAsInt());
            if (game == null) continue;
            // card_get keeps no claim time: the first listing stamps it.
            if (!claim.has("time")) claim.addProperty("time", now);
            JsonObject o = new JsonObject();
            o.addProperty("cardid", card.get("cardid").getAsInt());
            o.addProperty("gameid", game.get("gameid").getAsInt());
            o.addProperty("game_type", game.get("game_type").getAsInt());
            o.addProperty("gamename", game.get("gamename").getAsString());
            o.addProperty("gameicon", c.server.url(game.get("gameicon").getAsString()));
            o.addProperty("cardname", card.get("cardname").getAsString());
            o.addProperty("card", claim.get("code").getAsString());
            o.addProperty("gettime", claim.get("time").getAsString());
            list.add(o);
        }
        Collections.reverse(list);
        return ok(page(c, list));
    }

    /** The caller's coupons of status "unused", "used" or "expired", soonest expiry first. */
    static JsonObject couponList(ApiServer.Call c) {
        int uid = uid(c);
        if (uid == 0) return err("请先登录");
        String status = c.param("status") == null ? "unused" : c.param("status");
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(c.server.db(), "user_coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            if (coupon.get("uid").getAsInt() != uid) continue;
            boolean used = coupon.has("used") && coupon.get("used").getAsBoolean();
            String s = used ? "used" : coupon.get("expiry").getAsLong() < now ? "expired" : "unused";
            if (!s.equals(status)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("coupon_id", coupon.get("id").getAsInt());
            for (String f : new String[]{"coupon_name", "amount", "use_cdt", "range", "expiry"}) o.add(f, coupon.get(f));
            list.add(o);
        }
        list.sort((a, b) -> Long.compare(a.get("expiry").getAsLong(), b.get("expiry").getAsLong()));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return ok(out);
    }

    /** Exchanges a coupon code (once per user) for a new unused coupon. */
    static JsonObject exchange(ApiServer.Call c) {
        int uid = uid(c);
        if (uid == 0) return err("请先登录");
        String code = c.param("code") == null ? "" : c.param("code").trim();
        JsonObject entry = null;
        for (JsonElement e : array(c.server.db(), "coupon_codes")) {
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) entry = e.getAsJsonObject();
        }
        if (entry == null) return err("礼券码不存在");
        JsonArray usedBy = array(entry, "used_by");
        if (usedBy.contains(new JsonPrimitive(uid))) return err("您已兑换过该礼券码");
        JsonArray coupons = array(c.server.db(), "user_coupons");
        int id = 0;
        for (JsonElement e : coupons) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", id + 1);
        coupon.addProperty("uid", uid);
        for (String f : new String[]{"coupon_name", "amount", "use_cdt", "range"}) coupon.add(f, entry.get(f));
        coupon.addProperty("expiry", System.currentTimeMillis() / 1000 + entry.get("days").getAsLong() * 86400);
        coupon.addProperty("used", false);
        coupons.add(coupon);
        usedBy.add(uid);
        return reply("ok", "兑换成功", null);
    }

    // ---- helpers ----

    private static JsonObject card(ApiServer server, int cardid) {
        for (JsonElement e : array(server.db(), "cards")) {
            if (e.getAsJsonObject().get("cardid").getAsInt() == cardid) return e.getAsJsonObject();
        }
        return null;
    }

    /** Items (page - 1) * pagecount ... of list. */
    static JsonArray page(ApiServer.Call c, List<JsonObject> list) {
        int page = Math.max(1, c.intParam("page", 1));
        int count = Math.max(1, c.intParam("pagecount", 12));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(list.size(), page * count); i++) out.add(list.get(i));
        return out;
    }

    static JsonArray array(JsonObject o, String name) {
        if (!o.has(name)) o.add(name, new JsonArray());
        return o.getAsJsonArray(name);
    }

    static JsonObject object(JsonObject o, String name) {
        if (!o.has(name)) o.add(name, new JsonObject());
        return o.getAsJsonObject(name);
    }
}
