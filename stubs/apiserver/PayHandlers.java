/*
 * Part of the stand-in API server: platform-currency recharge (store data, pay orders) and the
 * pay page a pay URL points at. Orders are kept in the state under "pay_orders"; nothing here
 * marks an order paid (only a test may change its "status").
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import static apiserver.ApiServer.err;
import static apiserver.ApiServer.ok;

final class PayHandlers {

    /** The store's currencies: the keys of their amount lists in "pay_store". */
    private static final String[] CURRENCIES = {"twd", "cny", "usd", "myr", "sgd", "hkd", "idr", "thb", "vnd"};

    private PayHandlers() {
    }

    static void register(ApiServer s) {
        s.handle("pay_gold_page", PayHandlers::storePage);
        s.handle("pay_gold", PayHandlers::createOrder);
    }

    /**
     * Data "pay_store" (pay types, amounts per currency, rates); pay_recommend_arr holds the
     * pay type of the caller's last order, with is_success_pay 1 when that order was paid.
     */
    static JsonObject storePage(ApiServer.Call c) {
        JsonObject store = c.server.db().getAsJsonObject("pay_store").deepCopy();
        JsonArray recommend = new JsonArray();
        JsonObject last = null;
        for (JsonElement e : orders(c.server)) {
            JsonObject o = e.getAsJsonObject();
            if (c.token() != null && c.token().equals(o.get("token").getAsString())) last = o;
        }
        if (last != null) {
            JsonObject r = new JsonObject();
            r.addProperty("paytype", last.get("paytype").getAsInt());
            r.addProperty("paytype_child_id", last.get("paytype_child_id").getAsInt());
            r.addProperty("currency_code", last.get("currency_code").getAsString());
            r.addProperty("is_success_pay", "paid".equals(last.get("status").getAsString()) ? 1 : 0);
            recommend.add(r);
        }
        store.add("pay_recommend_arr", recommend);
        return ok(store);
    }

    /**
     * Creates an unpaid order. paytype 2 with ali_pay_type "app" or 3 with wx_pay_type "app"
     * answers SDK pay data (out_trade_no, pay_str, version); any other paytype answers the URL
     * of the order's pay page (plus jump and out_trade_no for paytypes other than 2 and 3).
     */
    static JsonObject createOrder(ApiServer.Call c) {
        String token = c.token();
        if (UserHandlers.currentUser(c) == null) return err("请先登录");
        JsonObject store = c.server.db().getAsJsonObject("pay_store");
        int paytype = c.intParam("paytype", 0);
        int child = c.intParam("paytype_child_id", 0);
        boolean known = paytype == 301;
        for (JsonElement e : store.getAsJsonArray("pay_sort")) known |= e.getAsInt() == paytype;
        if (!known) return err("不支持的支付方式");

        String currency = c.param("currency_code") == null ? "" : c.param("currency_code").toUpperCase(Locale.ROOT);
        if (!currency.isEmpty() && !store.has(currency.toLowerCase(Locale.ROOT))) return err("不支持的币种");
        double amount;
        try {
            amount = Double.parseDouble(c.param("amount"));
        } catch (RuntimeException e) {
            return err("金额错误");
        }
        if (child != 301 && amount <= 0) return err("金额错误");

        JsonArray orders = orders(c.server);
        String no = String.format(Locale.ROOT, "PO%08d", orders.size() + 1);
        JsonObject order = new JsonObject();
        order.addProperty("out_trade_no", no);
        order.addProperty("token", token);
        order.addProperty("paytype", paytype);
        order.addProperty("paytype_child_id", child);
        order.addProperty("currency_code", currency);
        order.addProperty("amount", c.param("amount"));
        order.addProperty("status", "unpaid");
        order.addProperty("created", System.currentTimeMillis() / 1000);
        orders.add(order);

        String payUrl = c.server.getBaseUrl() + "pay/" + no + "?paytype=" + paytype;
        JsonObject data = new JsonObject();
        data.addProperty("out_trade_no", no);
        if (paytype == 2 && "app".equals(c.param("ali_pay_type"))) {
            data.addProperty("pay_str", "out_trade_no=" + no + "&total_amount=" + c.param("amount")
                    + "&currency=" + currency + "&subject=平台币储值&notify_url=" + payUrl);
            data.addProperty("version", "v2");
        } else if (paytype == 3 && "app".equals(c.param("wx_pay_type"))) {
            data.addProperty("pay_str", "prepay_id=" + no);
            data.addProperty("version", "v2");
        } else if (paytype == 2 || paytype == 3) {
            data = new JsonObject();
            data.addProperty("pay_url", payUrl);
        } else {
            data.addProperty("jump", "1");
            data.addProperty("pay_url", payUrl);
        }
        return ok(data);
    }

    /** The HTML pay page of an order: its number, amount, pay type and status. */
    static byte[] payPage(ApiServer server, String no) {
        JsonObject order = null;
        synchronized (server) {
            for (JsonElement e : orders(server)) {
                if (e.getAsJsonObject().get("out_trade_no").getAsString().equals(no)) order = e.getAsJsonObject().deepCopy();
            }
        }
        String body;
        if (order == null) {
            body = "<h3>订单不存在</h3>";
        } else {
            boolean paid = "paid".equals(order.get("status").getAsString());
            body = "<h3>订单支付</h3>"
                    + "<p>订单号：<span id=\"no\">" + esc(no) + "</span></p>"
                    + "<p>金额：<span id=\"amount\">" + esc(order.get("amount").getAsString()) + " "
                    + esc(order.get("currency_code").getAsString()) + "</span></p>"
                    + "<p>支付方式：" + order.get("paytype").getAsInt() + "</p>"
                    + "<p>状态：<span id=\"status\">" + (paid ? "已支付" : "待支付") + "</span></p>"
                    + "<button onclick=\"window.sdkcall ? sdkcall.h5Goback() : history.back()\">返回</button>";
        }
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>订单支付</title></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static JsonArray orders(ApiServer server) {
        if (!server.db().has("pay_orders")) server.db().add("pay_orders", new JsonArray());
        return server.db().getAsJsonArray("pay_orders");
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
