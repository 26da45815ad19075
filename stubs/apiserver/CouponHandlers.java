/*
 * Part of the stand-in API server: the coupon centre. Coupons come from "coupons"
 * ([{coupon_id, gameid (0 = every game), coupon_name, amount, use_cdt, range, begintime, days,
 * total_count (0 = no limit), get_count, claimed_by: [uid]}]); game_coupon_list lists one game's.
 * Each user may claim each coupon once, from begintime on, while stock lasts; a claim adds an
 * unused coupon valid for "days" days to "user_coupons" (read by WelfareHandlers).
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static apiserver.ApiServer.err;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.reply;
import static apiserver.WelfareHandlers.array;
import static apiserver.UserHandlers.uid;

final class CouponHandlers {

    private CouponHandlers() {
    }

    static void register(ApiServer s) {
        s.handle("couponlist", CouponHandlers::couponList);
        s.handle("get_coupon", CouponHandlers::getCoupon);
        s.handle("game_coupon_list", CouponHandlers::gameCouponList);
    }

    /** One page of the coupon centre (CouponListVo): status 1 claimable, 10 claimed, -1 none left. */
    static JsonObject couponList(ApiServer.Call c) {
        int uid = uid(c);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(c.server.db(), "coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            JsonObject o = fields(coupon);
            o.add("begintime", coupon.get("begintime"));
            o.add("total_count", coupon.get("total_count"));
            o.add("get_count", coupon.get("get_count"));
            o.addProperty("status", claimed(coupon, uid) ? 10 : soldOut(coupon) ? -1 : 1);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("coupon_list", WelfareHandlers.page(c, list));
        return ok(data);
    }

    /** The coupons of game "gameid" (GameCouponListVo): status 0 claimable, 1 claimed, 2 none left. */
    static JsonObject gameCouponList(ApiServer.Call c) {
        int uid = uid(c);
        int gameid = c.intParam("gameid", 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : array(c.server.db(), "coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            if (coupon.get("gameid").getAsInt() != gameid) continue;
            JsonObject o = fields(coupon);
            o.add("days", coupon.get("days"));
            o.addProperty("status", claimed(coupon, uid) ? 1 : soldOut(coupon) ? 2 : 0);
            out.add(o);
        }
        return ok(out);
    }

    /** Claims coupon "coupon_id" for the caller. */
    static JsonObject getCoupon(ApiServer.Call c) {
        int uid = uid(c);
        if (uid == 0) return err("请先登录");
        JsonObject coupon = null;
        for (JsonElement e : array(c.server.db(), "coupons")) {
            if (e.getAsJsonObject().get("coupon_id").getAsString().equals(c.param("coupon_id"))) {
                coupon = e.getAsJsonObject();
            }
        }
        if (coupon == null) return err("优惠券不存在");
        long now = System.currentTimeMillis() / 1000;
        if (coupon.get("begintime").getAsLong() > now) return err("还未到领取时间");
        if (claimed(coupon, uid)) return err("您已领取过该优惠券");
        if (soldOut(coupon)) return err("优惠券已被领完");
        JsonArray coupons = array(c.server.db(), "user_coupons");
        int id = 0;
        for (JsonElement e : coupons) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        JsonObject mine = new JsonObject();
        mine.addProperty("id", id + 1);
        mine.addProperty("uid", uid);
        for (String f : new String[]{"coupon_name", "amount", "use_cdt", "range"}) mine.add(f, coupon.get(f));
        mine.addProperty("expiry", now + coupon.get("days").getAsLong() * 86400);
        mine.addProperty("used", false);
        coupons.add(mine);
        array(coupon, "claimed_by").add(uid);
        coupon.addProperty("get_count", coupon.get("get_count").getAsInt() + 1);
        return reply("ok", "领取成功", null);
    }

    // ---- helpers ----

    private static JsonObject fields(JsonObject coupon) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"coupon_id", "coupon_name", "amount", "use_cdt", "range"}) o.add(f, coupon.get(f));
        return o;
    }

    private static boolean claimed(JsonObject coupon, int uid) {
        return uid != 0 && array(coupon, "claimed_by").contains(new JsonPrimitive(uid));
    }

    private static boolean soldOut(JsonObject coupon) {
        int total = coupon.get("total_count").getAsInt();
        return total > 0 && coupon.get("get_count").getAsInt() >= total;
    }
}
