/*
 * Part of the stand-in API server: account trading. Data "trade_xh": the users' sub-accounts
 * (小号) [{xh_id, uid, gameid, xh_showname, xh_pay_total}]; "trade_goods": the goods
 * [{gid, uid (seller), gameid, xh_id, server_info, goods_title, goods_description,
 * goods_price, goods_status, fail_reason, add_time, show_time, buyer_uid, order_time,
 * seller_deleted, buyer_deleted}] with goods_status 1 pending review, 2 under review, 3 on sale,
 * 4 in trade (reserved by buyer_uid for 15 minutes), 10 sold, -1 rejected, -2 delisted.
 * Buying creates an unpaid order in "pay_orders" (with its gid); nothing here pays it. An order
 * that a test marked "paid" is settled on the next trade request: the good is sold and the
 * sub-account moves to the buyer. A reservation whose time ran out puts the good back on sale.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static apiserver.ApiServer.err;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.reply;
import static apiserver.WelfareHandlers.array;
import static apiserver.UserHandlers.uid;

final class TransactionHandlers {

    /** How long a buyer keeps a good reserved for paying, in seconds. */
    private static final long RESERVE_SECONDS = 15 * 60;

    private TransactionHandlers() {
    }

    static void register(ApiServer s) {
        s.handle("trade_goods_list", c -> settled(c, TransactionHandlers::goodsList));
        s.handle("trade_goods_detail", c -> settled(c, TransactionHandlers::goodsDetail));
        s.handle("trade_search_game", c -> settled(c, TransactionHandlers::searchGame));
        s.handle("trade_sell_games", c -> settled(c, TransactionHandlers::sellGames));
        s.handle("trade_xh_list", c -> settled(c, TransactionHandlers::xhList));
        s.handle("trade_goods_publish", c -> settled(c, TransactionHandlers::publish));
        s.handle("trade_record_list", c -> settled(c, TransactionHandlers::recordList));
        s.handle("trade_goods_offshelf", c -> settled(c, TransactionHandlers::offShelf));
        s.handle("trade_goods_price", c -> settled(c, TransactionHandlers::changePrice));
        s.handle("trade_goods_delete", c -> settled(c, TransactionHandlers::deleteGood));
        s.handle("trade_pay_data", TransactionHandlers::payData);
        s.handle("trade_buy", c -> settled(c, TransactionHandlers::buy));
        s.handle("trade_order_query", c -> settled(c, TransactionHandlers::orderQuery));
        s.handle("trade_order_delete", c -> settled(c, TransactionHandlers::orderDelete));
    }

    /** Goods on sale (scene normal, by gameid and kw, newest first) or sold (scene trends). */
    static JsonObject goodsList(ApiServer.Call c) {
        boolean trends = "trends".equals(c.param("scene"));
        String gameid = c.param("gameid");
        String kw = c.param("kw") == null ? "" : c.param("kw").trim();
        int uid = uid(c);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : goods(c.server)) {
            if (g.get("goods_status").getAsInt() != (trends ? 10 : 3)) continue;
            if (gameid != null && !gameid.isEmpty() && !gameid.equals(g.get("gameid").getAsString())) continue;
            JsonObject out = good(c.server, g, uid);
            if (!kw.isEmpty() && !out.get("goods_title").getAsString().contains(kw)
                    && !out.get("gamename").getAsString().contains(kw)) continue;
            list.add(out);
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("show_time").getAsLong()).reversed());
        JsonArray page = WelfareHandlers.page(c, list);
        return ok(page.size() == 0 ? null : page);
    }

    static JsonObject goodsDetail(ApiServer.Call c) {
        JsonObject g = find(c.server, c.param("gid"));
        return g == null ? err("商品不存在") : ok(good(c.server, g, uid(c)));
    }

    /** Games with goods on sale whose name holds kw (GameInfoVo). */
    static JsonObject searchGame(ApiServer.Call c) {
        String kw = c.param("kw") == null ? "" : c.param("kw").trim();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : c.server.db().getAsJsonArray("games")) {
            JsonObject game = e.getAsJsonObject();
            if (!game.get("gamename").getAsString().contains(kw)) continue;
            boolean onSale = false;
            for (JsonObject g : goods(c.server)) {
                onSale |= g.get("goods_status").getAsInt() == 3 && g.get("gameid").getAsInt() == game.get("gameid").getAsInt();
            }
            if (onSale) list.add(c.server.withUrls(game).getAsJsonObject());
        }
        JsonArray page = WelfareHandlers.page(c, list);
        return ok(page.size() == 0 ? null : page);
    }

    /** The games the caller has sub-accounts in (GameInfoVo). */
    static JsonObject sellGames(ApiServer.Call c) {
        int uid = uid(c);
        if (uid == 0) return err("请先登录");
        JsonArray out = new JsonArray();
        List<Integer> seen = new ArrayList<>();
        for (JsonElement e : array(c.server.db(), "trade_xh")) {
            JsonObject xh = e.getAsJsonObject();
            int gameid = xh.get("gameid").getAsInt();
            if (xh.get("uid").getAsInt() != uid || seen.contains(gameid)) continue;
            JsonObject game = GameDetailHandlers.game(c.server, gameid);
            if (game == null) continue;
            seen.add(gameid);
            out.add(c.server.withUrls(game));
        }
        return ok(out.size() == 0 ? null : out);
    }

    /** The caller's sub-accounts in gameid; is_selling 1 when one is in a live good (not xh_id). */
    static JsonObject xhList(ApiServer.Call c) {
        int uid = uid(c);
        if (uid == 0) return err("请先登录");
        int gameid = c.intParam("gameid", 0);
        int chosen = c.intParam("xh_id", -1);
        JsonArray out = new JsonArray();
        for (JsonElement e : array(c.server.db(), "trade_xh")) {
            JsonObject xh = e.getAsJsonObject();
            if (xh.get("uid").getAsInt() != uid || xh.get("gameid").getAsInt() != gameid) continue;
            JsonObject o = xh.deepCopy();
            o.remove("uid");
            int id = xh.get("xh_id").getAsInt();
            o.addProperty("is_selling", id != chosen && liveGood(c.server, id) != null ? 1 : 0);
            out.add(o);
        }
        return ok(out.size() == 0 ? null : out);
    }

    /** A new good (pending review) or, with gid, the caller's rejected/pending/delisted good changed. */
    static JsonObject publish(ApiServer.Call c) {
        int uid = uid(c);
        if (uid == 0) return err("请先登录");
        JsonObject xh = null;
        for (JsonElement e : array(c.server.db(), "trade_xh")) {
            JsonObject x = e.getAsJsonObject();
            if (x.get("xh_id").getAsString().equals(c.param("xh_id")) && x.get("uid").getAsInt() == uid) xh = x;
        }
        if (xh == null || !xh.get("gameid").getAsString().equals(c.param("gameid"))) return err("请选择游戏和小号");
        String title = text(c, "goods_title");
        String server = text(c, "server_info");
        if (title.isEmpty()) return err("请填写商品标题");
        if (server.isEmpty()) return err("请填写区服信息");
        int price = c.intParam("goods_price", 0);
        if (price < 6) return err("出售价不低于6元");

        JsonObject live = liveGood(c.server, xh.get("xh_id").getAsInt());
        JsonObject g;
        String gid = c.param("gid");
        if (gid != null && !gid.isEmpty()) {
            g = find(c.server, gid);
            if (g == null || g.get("uid").getAsInt() != uid) return err("商品不存在");
            int status = g.get("goods_status").getAsInt();
            if (status != 1 && status != -1 && status != -2) return err("该商品当前不能修改");
            if (live != null && live != g) return err("该小号已在出售中");
        } else {
            if (live != null) return err("该小号已在出售中");
            g = new JsonObject();
            int next = 1;
            for (JsonObject o : goods(c.server)) next = Math.max(next, o.get("gid").getAsInt() + 1);
            g.addProperty("gid", next);
            g.addProperty("uid", uid);
            g.addProperty("add_time", now());
            g.addProperty("buyer_uid", 0);
            array(c.server.db(), "trade_goods").add(g);
        }
        g.addProperty("gameid", xh.get("gameid").getAsInt());
        g.addProperty("xh_id", xh.get("xh_id").getAsInt());
        g.addProperty("server_info", server);
        g.addProperty("goods_title", title);
        g.addProperty("goods_description", text(c, "goods_description"));
        g.addProperty("goods_price", String.valueOf(price));
        g.addProperty("goods_status", 1);
        g.addProperty("fail_reason", "");
        g.addProperty("show_time", now());
        return reply("ok", "提交成功", null);
    }

    /**
     * The caller's records, newest first: scene user_sell (goods sold by the caller), user_buy
     * (goods the caller reserved or bought), user_all (both).
     */
    static JsonObject recordList(ApiServer.Call c) {
        int uid = uid(c);
        if (uid == 0) return err("请先登录");
        String scene = c.param("scene") == null ? "user_all" : c.param("scene");
        boolean sell = !"user_buy".equals(scene);
        boolean buy = !"user_sell".equals(scene);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : goods(c.server)) {
            boolean seller = g.get("uid").getAsInt() == uid;
            boolean buyer = g.get("buyer_uid").getAsInt() == uid;
            if (sell && seller && !flag(g, "seller_deleted")) list.add(good(c.server, g, uid));
            else if (buy && buyer && !flag(g, "buyer_deleted")) list.add(good(c.server, g, uid));
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("show_time").getAsLong()).reversed());
        JsonArray page = WelfareHandlers.page(c, list);
        return ok(page.size() == 0 ? null : page);
    }

    /** The seller takes a pending, reviewed or on-sale good down. */
    static JsonObject offShelf(ApiServer.Call c) {
        JsonObject g = own(c);
        if (g == null) return err("商品不存在");
        int status = g.get("goods_status").getAsInt();
        if (status != 1 && status != 2 && status != 3) return err("该商品当前不能下架");
        g.addProperty("goods_status", -2);
        g.addProperty("show_time", now());
        return reply("ok", "下架成功", null);
    }

    /** The seller changes an on-sale good's price, confirmed with the login password. */
    static JsonObject changePrice(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        JsonObject g = own(c);
        if (user == null || g == null) return err("商品不存在");
        if (!user.get("password").getAsString().equals(c.param("password"))) return err("密码错误");
        if (g.get("goods_status").getAsInt() != 3) return err("该商品当前不能改价");
        int price = c.intParam("goods_price", 0);
        if (price < 6) return err("出售价不低于6元");
        g.addProperty("goods_price", String.valueOf(price));
        return reply("ok", "修改成功", null);
    }

    /** Removes a finished good from the caller's records (seller: rejected, delisted, sold; buyer: bought). */
    static JsonObject deleteGood(ApiServer.Call c) {
        int uid = uid(c);
        JsonObject g = find(c.server, c.param("gid"));
        if (uid == 0 || g == null) return err("商品不存在");
        int status = g.get("goods_status").getAsInt();
        if (g.get("uid").getAsInt() == uid && (status == -1 || status == -2 || status == 10)) {
            g.addProperty("seller_deleted", true);
        } else if (g.get("buyer_uid").getAsInt() == uid && status == 10) {
            g.addProperty("buyer_deleted", true);
        } else {
            return err("该记录当前不能删除");
        }
        return reply("ok", "删除成功", null);
    }

    /** The buy screen's pay types (those of the store it can show) and rates (TradePayDataVo). */
    static JsonObject payData(ApiServer.Call c) {
        JsonObject store = c.server.db().getAsJsonObject("pay_store");
        JsonArray sort = new JsonArray();
        for (JsonElement e : store.getAsJsonArray("pay_sort")) {
            int type = e.getAsInt();
            if (type == 2 || type == 3 || type == 4) sort.add(type);
        }
        JsonObject rates = new JsonObject();
        for (Map.Entry<String, JsonElement> e : store.getAsJsonObject("rate_arr").entrySet()) {
            String cur = e.getKey().substring(0, 3);
            double v = e.getValue().getAsDouble();
            rates.addProperty(cur + "_CNY", v);
            rates.addProperty("CNY_" + cur, 1 / v);
        }
        JsonObject data = new JsonObject();
        data.add("pay_sort", sort);
        data.add("rate_arr", rates);
        return ok(data);
    }

    /**
     * Reserves a good on sale (or the caller's own reservation again) and creates its unpaid
     * order: SDK pay data for 2 (Alipay) and 3 (WeChat), a pay page URL otherwise (PayBeanVo).
     */
    static JsonObject buy(ApiServer.Call c) {
        int uid = uid(c);
        if (uid == 0) return err("请先登录");
        JsonObject g = find(c.server, c.param("gid"));
        if (g == null) return err("商品不存在");
        if (g.get("uid").getAsInt() == uid) return err("不能购买自己出售的商品");
        int status = g.get("goods_status").getAsInt();
        if (status != 3 && !(status == 4 && g.get("buyer_uid").getAsInt() == uid)) return err("该商品已被购买或下架");
        int paytype = c.intParam("paytype", 0);
        boolean known = false;
        for (JsonElement e : c.server.db().getAsJsonObject("pay_store").getAsJsonArray("pay_sort")) known |= e.getAsInt() == paytype;
        if (!known) return err("不支持的支付方式");

        if (status == 3) {
            g.addProperty("goods_status", 4);
            g.addProperty("buyer_uid", uid);
            g.addProperty("buyer_deleted", false);
            g.addProperty("order_time", now());
        }
        JsonArray orders = array(c.server.db(), "pay_orders");
        String no = String.format(Locale.ROOT, "TO%08d", orders.size() + 1);
        JsonObject order = new JsonObject();
        order.addProperty("out_trade_no", no);
        order.addProperty("token", c.token());
        order.addProperty("paytype", paytype);
        order.addProperty("paytype_child_id", 0);
        order.addProperty("currency_code", "CNY");
        order.addProperty("amount", g.get("goods_price").getAsString());
        order.addProperty("status", "unpaid");
        order.addProperty("created", now());
        order.addProperty("gid", g.get("gid").getAsInt());
        order.addProperty("uid", uid);
        orders.add(order);

        JsonObject data = new JsonObject();
        data.addProperty("out_trade_no", no);
        if (paytype == 2) {
            data.addProperty("pay_str", "out_trade_no=" + no + "&total_amount=" + g.get("goods_price").getAsString()
                    + "&subject=" + g.get("goods_title").getAsString());
            data.addProperty("version", "v2");
        } else if (paytype == 3) {
            data.addProperty("pay_str", "prepay_id=" + no);
            data.addProperty("version", "v2");
        } else {
            data.addProperty("pay_url", c.server.getBaseUrl() + "pay/" + no + "?paytype=" + paytype);
        }
        return ok(data);
    }

    /** Whether the caller's trade order was paid (settled by settled() before this runs). */
    static JsonObject orderQuery(ApiServer.Call c) {
        int uid = uid(c);
        for (JsonElement e : array(c.server.db(), "pay_orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("gid") && o.get("out_trade_no").getAsString().equals(c.param("out_trade_no"))
                    && o.get("uid").getAsInt() == uid) {
                return "paid".equals(o.get("status").getAsString()) ? reply("ok", "支付成功", null) : err("订单未支付");
            }
        }
        return err("订单不存在");
    }

    /** The buyer gives up an unpaid reservation: the good goes back on sale. */
    static JsonObject orderDelete(ApiServer.Call c) {
        int uid = uid(c);
        JsonObject g = find(c.server, c.param("gid"));
        if (uid == 0 || g == null) return err("订单不存在");
        if (g.get("goods_status").getAsInt() != 4 || g.get("buyer_uid").getAsInt() != uid) return err("该订单当前不能删除");
        release(c.server, g);
        return reply("ok", "删除成功", null);
    }

    // ---- helpers ----

    /** Runs handler after settling paid orders and ending reservations whose time ran out. */
    private static JsonObject settled(ApiServer.Call c, ApiServer.Handler handler) {
        for (JsonObject g : goods(c.server)) {
            if (g.get("goods_status").getAsInt() != 4) continue;
            JsonObject paid = null;
            for (JsonElement e : array(c.server.db(), "pay_orders")) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("gid") && o.get("gid").getAsInt() == g.get("gid").getAsInt()
                        && o.get("uid").getAsInt() == g.get("buyer_uid").getAsInt()
                        && "paid".equals(o.get("status").getAsString())) paid = o;
            }
            if (paid != null) {
                g.addProperty("goods_status", 10);
                g.addProperty("show_time", now());
                JsonObject xh = xh(c.server, g.get("xh_id").getAsInt());
                if (xh != null) xh.addProperty("uid", g.get("buyer_uid").getAsInt());
            } else if (g.get("order_time").getAsLong() + RESERVE_SECONDS <= now()) {
                release(c.server, g);
            }
        }
        return handler.handle(c);
    }

    /** Puts a reserved good back on sale and closes its unpaid orders. */
    private static void release(ApiServer server, JsonObject g) {
        for (JsonElement e : array(server.db(), "pay_orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("gid") && o.get("gid").getAsInt() == g.get("gid").getAsInt()
                    && "unpaid".equals(o.get("status").getAsString())) o.addProperty("status", "closed");
        }
        g.addProperty("goods_status", 3);
        g.addProperty("buyer_uid", 0);
    }

    /** A good as TradeGoodInfoVo for the viewer uid (0: logged out). */
    private static JsonObject good(ApiServer server, JsonObject g, int uid) {
        JsonObject o = new JsonObject();
        int status = g.get("goods_status").getAsInt();
        boolean buyer = uid != 0 && g.get("buyer_uid").getAsInt() == uid;
        o.addProperty("gid", g.get("gid").getAsString());
        o.addProperty("gameid", g.get("gameid").getAsString());
        JsonObject game = GameDetailHandlers.game(server, g.get("gameid").getAsInt());
        o.addProperty("gamename", game == null ? "" : game.get("gamename").getAsString());
        o.addProperty("gameicon", game == null ? "" : server.url(game.get("gameicon").getAsString()));
        o.addProperty("game_type", game == null ? "" : game.get("game_type").getAsString());
        o.addProperty("game_is_close", game == null ? 1 : 0);
        String pic = server.getBaseUrl() + "files/trade_good_" + g.get("gid").getAsString() + ".png";
        o.addProperty("goods_pic", pic);
        JsonArray pics = new JsonArray();
        pics.add(pic);
        o.add("pic_list", pics);
        for (String key : new String[]{"goods_title", "goods_description", "goods_price", "server_info", "fail_reason", "xh_id", "show_time"}) {
            if (g.has(key)) o.add(key, g.get(key));
        }
        o.addProperty("goods_status", buyer && status == 10 ? 5 : status);
        o.addProperty("is_seller", uid != 0 && g.get("uid").getAsInt() == uid ? 1 : 0);
        o.addProperty("count_down", buyer && status == 4
                ? Math.max(0, g.get("order_time").getAsLong() + RESERVE_SECONDS - now()) : 0);
        JsonObject xh = xh(server, g.get("xh_id").getAsInt());
        o.addProperty("xh_showname", xh == null ? "" : xh.get("xh_showname").getAsString());
        o.addProperty("xh_pay_total", xh == null ? "0" : xh.get("xh_pay_total").getAsString());
        return o;
    }

    private static List<JsonObject> goods(ApiServer server) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(server.db(), "trade_goods")) list.add(e.getAsJsonObject());
        return list;
    }

    private static JsonObject find(ApiServer server, String gid) {
        for (JsonObject g : goods(server)) {
            if (g.get("gid").getAsString().equals(gid)) return g;
        }
        return null;
    }

    /** The caller's own good gid, or null. */
    private static JsonObject own(ApiServer.Call c) {
        JsonObject g = find(c.server, c.param("gid"));
        int uid = uid(c);
        return g != null && uid != 0 && g.get("uid").getAsInt() == uid ? g : null;
    }

    private static JsonObject xh(ApiServer server, int xhId) {
        for (JsonElement e : array(server.db(), "trade_xh")) {
            if (e.getAsJsonObject().get("xh_id").getAsInt() == xhId) return e.getAsJsonObject();
        }
        return null;
    }

    /** The good the sub-account is in that is pending, reviewed, on sale or in trade; or null. */
    private static JsonObject liveGood(ApiServer server, int xhId) {
        for (JsonObject g : goods(server)) {
            int status = g.get("goods_status").getAsInt();
            if (g.get("xh_id").getAsInt() == xhId && status >= 1 && status <= 4) return g;
        }
        return null;
    }

    private static boolean flag(JsonObject o, String name) {
        return o.has(name) && o.get(name).getAsBoolean();
    }

    private static String text(ApiServer.Call c, String name) {
        return c.param(name) == null ? "" : c.param(name).trim();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
