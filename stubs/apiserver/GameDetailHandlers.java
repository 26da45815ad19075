/*
 * Part of the stand-in API server: the game detail page. A game is an entry of data "games";
 * its detail adds the caller's favourite flag, the comment count, its servers (data "servers"),
 * gift packs (data "cards"), activities (data "game_activities") and games of the same type.
 * State kept in db(): "favorites" (uid -> [gameid]), "card_claims" ([{cardid, uid, code}]),
 * and the comments of data "comments" (each with "likes" [uid] and "replies").
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static apiserver.ApiServer.err;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.reply;
import static apiserver.UserHandlers.uid;
import static apiserver.UserHandlers.user;
import static apiserver.UserHandlers.communityInfo;

final class GameDetailHandlers {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int LIKE_GAMES = 4;

    private GameDetailHandlers() {
    }

    static void register(ApiServer s) {
        s.handle("game_detail", GameDetailHandlers::gameDetail);
        s.handle("comment_list", GameDetailHandlers::commentList);
        s.handle("game_favorite", GameDetailHandlers::favorite);
        s.handle("game_favorite_cancel", GameDetailHandlers::cancelFavorite);
        s.handle("comment_like", GameDetailHandlers::likeComment);
        s.handle("comment_reply", GameDetailHandlers::replyComment);
        s.handle("card_get", GameDetailHandlers::getCard);
        s.handle("card_search", GameDetailHandlers::searchCard);
    }

    static JsonObject gameDetail(ApiServer.Call c) {
        JsonObject game = game(c.server, c.intParam("gameid", 0));
        if (game == null) return err("游戏不存在");
        int gameid = game.get("gameid").getAsInt();
        int uid = uid(c);
        JsonObject info = c.server.withUrls(game).getAsJsonObject();
        for (String list : new String[]{"top_labels", "game_labels", "screenshot"}) {
            if (!info.has(list)) info.add(list, new JsonArray());
        }
        info.addProperty("is_favorite", uid != 0 && favorites(c.server, uid).contains(new JsonPrimitive(gameid)) ? 1 : 0);
        info.addProperty("comment_count", comments(c.server, gameid).size());
        info.add("serverlist", servers(c.server, gameid));
        info.add("cardlist", cards(c.server, gameid, uid));
        info.add("activity_list", activities(c.server, gameid));
        info.add("like_game_list", likeGames(c.server, game));
        return ok(info);
    }

    /** One page (page, pagecount) of the game's comments, newest first. */
    static JsonObject commentList(ApiServer.Call c) {
        int gameid = c.intParam("gameid", 0);
        if (game(c.server, gameid) == null) return err("游戏不存在");
        int page = c.intParam("page", 1);
        int count = Math.max(1, c.intParam("pagecount", 12));
        int uid = uid(c);
        List<JsonObject> list = comments(c.server, gameid);
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("add_time").getAsLong()).reversed());
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * count); i < Math.min(list.size(), page * count); i++) {
            out.add(commentOut(c.server, list.get(i), uid));
        }
        return ok(out);
    }

    /** type 1 (the button) or 2 (a download click). */
    static JsonObject favorite(ApiServer.Call c) {
        int uid = uid(c);
        if (uid == 0) return err("请先登录");
        JsonObject game = game(c.server, c.intParam("gameid", 0));
        if (game == null) return err("游戏不存在");
        JsonArray favorites = favorites(c.server, uid);
        JsonPrimitive id = new JsonPrimitive(game.get("gameid").getAsInt());
        if (!favorites.contains(id)) favorites.add(id);
        return reply("ok", "收藏成功", null);
    }

    static JsonObject cancelFavorite(ApiServer.Call c) {
        int uid = uid(c);
        if (uid == 0) return err("请先登录");
        if (!favorites(c.server, uid).remove(new JsonPrimitive(c.intParam("gameid", 0)))) return err("未收藏该游戏");
        return reply("ok", "已取消收藏", null);
    }

    static JsonObject likeComment(ApiServer.Call c) {
        int uid = uid(c);
        if (uid == 0) return err("请先登录");
        JsonObject comment = comment(c.server, c.intParam("cid", 0));
        if (comment == null) return err("点评不存在");
        JsonArray likes = array(comment, "likes");
        if (likes.contains(new JsonPrimitive(uid))) return err("您已赞过");
        likes.add(uid);
        return reply("ok", "点赞成功", null);
    }

    /** relative_to: the id of the reply answered, or empty for the comment itself. */
    static JsonObject replyComment(ApiServer.Call c) {
        int uid = uid(c);
        if (uid == 0) return err("请先登录");
        JsonObject comment = comment(c.server, c.intParam("cid", 0));
        if (comment == null) return err("点评不存在");
        String content = c.param("content") == null ? "" : c.param("content").trim();
        if (content.isEmpty()) return err("请输入回复内容");
        JsonArray replies = array(comment, "replies");
        int toUid = 0;
        String relativeTo = c.param("relative_to");
        if (relativeTo != null && !relativeTo.isEmpty()) {
            JsonObject to = null;
            for (JsonElement e : replies) {
                if (String.valueOf(e.getAsJsonObject().get("rid").getAsInt()).equals(relativeTo)) to = e.getAsJsonObject();
            }
            if (to == null) return err("回复不存在");
            toUid = to.get("uid").getAsInt();
        }
        int rid = 0;
        for (JsonElement e : c.server.db().getAsJsonArray("comments")) {
            for (JsonElement r : array(e.getAsJsonObject(), "replies")) rid = Math.max(rid, r.getAsJsonObject().get("rid").getAsInt());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("rid", rid + 1);
        reply.addProperty("uid", uid);
        reply.addProperty("to_uid", toUid);
        reply.addProperty("content", content);
        reply.addProperty("reply_time", System.currentTimeMillis() / 1000);
        replies.add(reply);
        return reply("ok", "回复成功", null);
    }

    /**
     * Claims a code of gift pack cardid: the code claimed before, else a new one while codes
     * are left; a pack with a price needs that much recharged in the game (data "game_recharge").
     */
    static JsonObject getCard(ApiServer.Call c) {
        int uid = uid(c);
        if (uid == 0) return err("请先登录");
        JsonObject card = card(c.server, c.intParam("gameid", 0), c.intParam("cardid", 0));
        if (card == null) return err("礼包不存在");
        int cardid = card.get("cardid").getAsInt();
        JsonObject claim = claim(c.server, cardid, uid);
        if (claim == null) {
            double price = card.has("price") ? card.get("price").getAsDouble() : 0;
            if (price > 0 && recharged(c.server, uid, card.get("gameid").getAsInt()) < price) {
                return err("在本游戏内累计充值满" + card.get("price").getAsString() + "元后可领取");
            }
            if (remain(c.server, card) <= 0) return err("礼包已领完");
            claim = new JsonObject();
            claim.addProperty("cardid", cardid);
            claim.addProperty("uid", uid);
            claim.addProperty("code", newCode());
            claims(c.server).add(claim);
        }
        return reply("ok", "领取成功", cardAnswer(claim));
    }

    /** The code of gift pack cardid the caller claimed. */
    static JsonObject searchCard(ApiServer.Call c) {
        int uid = uid(c);
        if (uid == 0) return err("请先登录");
        JsonObject card = card(c.server, c.intParam("gameid", 0), c.intParam("cardid", 0));
        if (card == null) return err("礼包不存在");
        JsonObject claim = claim(c.server, card.get("cardid").getAsInt(), uid);
        if (claim == null) return err("您还未领取该礼包");
        return ok(cardAnswer(claim));
    }

    // ---- data ----

    static JsonObject game(ApiServer server, int gameid) {
        JsonArray games = server.db().getAsJsonArray("games");
        if (games == null) return null;
        for (JsonElement e : games) {
            if (e.getAsJsonObject().get("gameid").getAsInt() == gameid) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray favorites(ApiServer server, int uid) {
        JsonObject all = object(server.db(), "favorites");
        String key = String.valueOf(uid);
        if (!all.has(key)) all.add(key, new JsonArray());
        return all.getAsJsonArray(key);
    }

    private static List<JsonObject> comments(ApiServer server, int gameid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(server.db(), "comments")) {
            if (e.getAsJsonObject().get("gameid").getAsInt() == gameid) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject comment(ApiServer server, int cid) {
        for (JsonElement e : array(server.db(), "comments")) {
            if (e.getAsJsonObject().get("cid").getAsInt() == cid) return e.getAsJsonObject();
        }
        return null;
    }

    /** A comment as CommentInfoVo.DataBean for viewer uid; replies newest first. */
    private static JsonObject commentOut(ApiServer server, JsonObject comment, int uid) {
        JsonObject o = new JsonObject();
        int gameid = comment.get("gameid").getAsInt();
        JsonObject game = game(server, gameid);
        o.addProperty("cid", comment.get("cid").getAsInt());
        o.addProperty("uid", comment.get("uid").getAsInt());
        o.addProperty("gameid", gameid);
        o.addProperty("gamename", game.get("gamename").getAsString());
        o.addProperty("gameicon", server.url(game.get("gameicon").getAsString()));
        o.addProperty("content", comment.get("content").getAsString());
        o.addProperty("add_time", comment.get("add_time").getAsLong());
        JsonArray likes = array(comment, "likes");
        o.addProperty("like_count", likes.size());
        o.addProperty("me_like", uid != 0 && likes.contains(new JsonPrimitive(uid)) ? 1 : 0);
        JsonArray replies = new JsonArray();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(comment, "replies")) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparingLong((JsonObject r) -> r.get("reply_time").getAsLong()).reversed());
        for (JsonObject r : list) {
            JsonObject ro = new JsonObject();
            ro.addProperty("rid", r.get("rid").getAsInt());
            ro.addProperty("cid", comment.get("cid").getAsInt());
            ro.addProperty("uid", r.get("uid").getAsInt());
            ro.addProperty("content", r.get("content").getAsString());
            ro.addProperty("reply_time", r.get("reply_time").getAsLong());
            ro.add("community_info", communityInfo(server, r.get("uid").getAsInt()));
            int toUid = r.has("to_uid") ? r.get("to_uid").getAsInt() : 0;
            if (toUid != 0) ro.add("to_community_info", communityInfo(server, toUid));
            replies.add(ro);
        }
        o.addProperty("reply_count", replies.size());
        o.add("reply_list", replies);
        JsonArray pics = new JsonArray();
        if (comment.has("pics")) pics = server.withUrls(comment.get("pics")).getAsJsonArray();
        o.add("pics", pics);
        o.add("community_info", communityInfo(server, comment.get("uid").getAsInt()));
        return o;
    }

    /** Entries of data "servers" for gameid by opening time ("day" counts from today). */
    private static JsonArray servers(ApiServer server, int gameid) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = LocalDate.now(zone);
        List<JsonObject> list = new ArrayList<>();
        JsonArray all = array(server.db(), "servers");
        for (int i = 0; i < all.size(); i++) {
            JsonObject s = all.get(i).getAsJsonObject();
            if (s.get("gameid").getAsInt() != gameid) continue;
            JsonObject o = new JsonObject();
            o.addProperty("serverid", i + 1);
            o.addProperty("servername", s.get("servername").getAsString());
            o.addProperty("begintime", today.plusDays(s.get("day").getAsInt())
                    .atTime(LocalTime.parse(s.get("time").getAsString())).atZone(zone).toEpochSecond());
            list.add(o);
        }
        list.sort(Comparator.comparingLong(o -> o.get("begintime").getAsLong()));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** The game's gift packs (CardlistBean) with the codes left and the caller's claim flag. */
    private static JsonArray cards(ApiServer server, int gameid, int uid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(server.db(), "cards")) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("gameid").getAsInt() != gameid) continue;
            JsonObject o = new JsonObject();
            o.addProperty("cardid", card.get("cardid").getAsInt());
            o.addProperty("cardname", card.get("cardname").getAsString());
            o.addProperty("cardcontent", card.get("cardcontent").getAsString());
            o.addProperty("cardusage", card.get("cardusage").getAsString());
            o.addProperty("price", card.has("price") ? card.get("price").getAsFloat() : 0);
            o.addProperty("remain", remain(server, card));
            o.addProperty("is_get", uid != 0 && claim(server, card.get("cardid").getAsInt(), uid) != null ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    private static JsonObject card(ApiServer server, int gameid, int cardid) {
        for (JsonElement e : array(server.db(), "cards")) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("cardid").getAsInt() == cardid && card.get("gameid").getAsInt() == gameid) return card;
        }
        return null;
    }

    private static JsonArray claims(ApiServer server) {
        return array(server.db(), "card_claims");
    }

    private static JsonObject claim(ApiServer server, int cardid, int uid) {
        for (JsonElement e : claims(server)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("cardid").getAsInt() == cardid && o.get("uid").getAsInt() == uid) return o;
        }
        return null;
    }

    /** Codes of the pack not yet claimed ("total" minus the claims). */
    private static int remain(ApiServer server, JsonObject card) {
        int claimed = 0;
        for (JsonElement e : claims(server)) {
            if (e.getAsJsonObject().get("cardid").getAsInt() == card.get("cardid").getAsInt()) claimed++;
        }
        return Math.max(0, card.get("total").getAsInt() - claimed);
    }

    /** Yuan recharged by uid in game gameid (data "game_recharge": uid -> gameid -> amount). */
    private static double recharged(ApiServer server, int uid, int gameid) {
        JsonObject byUser = object(server.db(), "game_recharge");
        JsonElement games = byUser.get(String.valueOf(uid));
        if (games == null) return 0;
        JsonElement amount = games.getAsJsonObject().get(String.valueOf(gameid));
        return amount == null ? 0 : amount.getAsDouble();
    }

    private static String newCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return sb.toString();
    }

    private static JsonObject cardAnswer(JsonObject claim) {
        JsonObject o = new JsonObject();
        o.addProperty("cardid", claim.get("cardid").getAsInt());
        o.addProperty("card", claim.get("code").getAsString());
        return o;
    }

    /** Entries of data "game_activities" for gameid (ActivityBean), newest first. */
    private static JsonArray activities(ApiServer server, int gameid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(server.db(), "game_activities")) {
            if (e.getAsJsonObject().get("gameid").getAsInt() == gameid) list.add(server.withUrls(e).getAsJsonObject());
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("fabutime").getAsLong()).reversed());
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** Up to LIKE_GAMES other games of the same type, in data order. */
    private static JsonArray likeGames(ApiServer server, JsonObject game) {
        JsonArray out = new JsonArray();
        for (JsonElement e : server.db().getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject();
            if (out.size() == LIKE_GAMES) break;
            if (g.get("gameid").getAsInt() == game.get("gameid").getAsInt()
                    || g.get("game_type").getAsInt() != game.get("game_type").getAsInt()) continue;
            JsonObject o = new JsonObject();
            for (String f : new String[]{"gameid", "gamename", "gameicon", "game_type", "bottom_label"}) {
                if (g.has(f)) o.add(f, server.withUrls(g.get(f)));
            }
            out.add(o);
        }
        return out;
    }

    /** db array name, made on first use. */
    private static JsonArray array(JsonObject o, String name) {
        if (!o.has(name)) o.add(name, new JsonArray());
        return o.getAsJsonArray(name);
    }

    private static JsonObject object(JsonObject o, String name) {
        if (!o.has(name)) o.add(name, new JsonObject());
        return o.getAsJsonObject(name);
    }
}
