/*
 * Part of the stand-in API server: the points mall, points records and vitality records.
 * Points are the user's "integral". Data "integral_mall" (goods: coupon_id, coupon_name,
 * goods_type (4: not exchangeable online), goods_pic, integral (price), amount, use_cdt, range,
 * days (validity), total_count (0: unlimited), get_count, user_limit_count (0: no limit)),
 * "integral_records" ([{uid, amount, type_name, remark, add_time}], the points history) and
 * "act_value_records" (the same shape, vitality). State: "integral_exchanges" ([{uid, coupon_id,
 * time}]); an exchanged coupon goes to "user_coupons" (see WelfareHandlers).
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static apiserver.ApiServer.err;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.reply;

public final class IntegralHandlers {

    private IntegralHandlers() {
    }

    static void register(ApiServer s) {
        s.handle("integral_mall_list", IntegralHandlers::mallList);
        s.handle("integral_exchange", IntegralHandlers::exchange);
        s.handle("integral_detail_list", IntegralHandlers::detailList);
        s.handle("act_value_list", IntegralHandlers::actValueList);
    }

    /** Adds amount (negative: spends) to the user's points and writes it to the history. */
    public static void record(ApiServer server, JsonObject user, int amount, String typeName, String remark) {
        user.addProperty("integral", user.get("integral").getAsInt() + amount);
        JsonObject r = new JsonObject();
        r.addProperty("uid", user.get("uid").getAsInt());
        r.addProperty("amount", amount);
        r.addProperty("type_name", typeName);
        r.addProperty("remark", remark);
        r.addProperty("add_time", System.currentTimeMillis() / 1000);
        array(server.db(), "integral_records").add(r);
    }

    /** The caller's points (0 without a login) and the goods (IntegralMallListVo.DataBean). */
    static JsonObject mallList(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        JsonArray list = new JsonArray();
        for (JsonElement e : array(c.server.db(), "integral_mall")) {
            JsonObject g = c.server.withUrls(e).getAsJsonObject();
            int days = g.get("days").getAsInt();
            g.addProperty("expiry", days > 0 ? "兑换后" + days + "天内有效" : "");
            g.remove("days");
            g.remove("amount");
            list.add(g);
        }
        JsonObject data = new JsonObject();
        data.addProperty("integral", user == null ? 0 : user.get("integral").getAsInt());
        data.add("coupon_list", list);
        return ok(data);
    }

    /** Spends the goods' price in points on one of its coupons, while stock and the user limit allow. */
    static JsonObject exchange(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        int id = c.intParam("coupon_id", 0);
        JsonObject goods = null;
        for (JsonElement e : array(c.server.db(), "integral_mall")) {
            if (e.getAsJsonObject().get("coupon_id").getAsInt() == id) goods = e.getAsJsonObject();
        }
        if (goods == null) return err("商品不存在");
        if (goods.get("goods_type").getAsInt() == 4) return err("该商品不支持在线兑换");
        int total = goods.get("total_count").getAsInt();
        int got = goods.get("get_count").getAsInt();
        if (total > 0 && got >= total) return err("该商品已兑换完");
        int uid = user.get("uid").getAsInt();
        JsonArray exchanges = array(c.server.db(), "integral_exchanges");
        int mine = 0;
        for (JsonElement e : exchanges) {
            JsonObject x = e.getAsJsonObject();
            if (x.get("uid").getAsInt() == uid && x.get("coupon_id").getAsInt() == id) mine++;
        }
        int limit = goods.get("user_limit_count").getAsInt();
        if (limit > 0 && mine >= limit) return err("已达到兑换次数上限");
        int price = goods.get("integral").getAsInt();
        if (user.get("integral").getAsInt() < price) return err("积分不足");

        String name = goods.get("coupon_name").getAsString();
        long now = System.currentTimeMillis() / 1000;
        record(c.server, user, -price, "积分兑换", "兑换 " + name);
        goods.addProperty("get_count", got + 1);
        JsonObject x = new JsonObject();
        x.addProperty("uid", uid);
        x.addProperty("coupon_id", id);
        x.addProperty("time", now);
        exchanges.add(x);

        JsonArray coupons = array(c.server.db(), "user_coupons");
        int couponId = 0;
        for (JsonElement e : coupons) couponId = Math.max(couponId, e.getAsJsonObject().get("id").getAsInt());
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", couponId + 1);
        coupon.addProperty("uid", uid);
        coupon.addProperty("coupon_name", name);
        for (String f : new String[]{"amount", "use_cdt", "range"}) coupon.add(f, goods.get(f));
        coupon.addProperty("expiry", now + goods.get("days").getAsLong() * 86400);
        coupon.addProperty("used", false);
        coupons.add(coupon);
        return reply("ok", "兑换成功", null);
    }

    /** One page of the caller's points records: type 1 income, 2 expense; newest first. */
    static JsonObject detailList(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        int type = c.intParam("type", 1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : recordsOf(c.server, "integral_records", user)) {
            if ((r.get("amount").getAsInt() < 0) == (type == 2)) list.add(r);
        }
        return ok(ActivityHandlers.page(c, list));
    }

    /** One page of the caller's vitality records, newest first. */
    static JsonObject actValueList(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        return ok(ActivityHandlers.page(c, recordsOf(c.server, "act_value_records", user)));
    }

    /** The user's records of list name (without uid), newest first. */
    private static List<JsonObject> recordsOf(ApiServer server, String name, JsonObject user) {
        int uid = user.get("uid").getAsInt();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(server.db(), name)) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("uid").getAsInt() != uid) continue;
            JsonObject o = r.deepCopy();
            o.remove("uid");
            list.add(o);
        }
        list.sort((a, b) -> Long.compare(b.get("add_time").getAsLong(), a.get("add_time").getAsLong()));
        return list;
    }

    /** The array under name, made (empty) on first use. */
    private static JsonArray array(JsonObject o, String name) {
        if (!o.has(name)) o.add(name, new JsonArray());
        return o.getAsJsonArray(name);
    }
}
