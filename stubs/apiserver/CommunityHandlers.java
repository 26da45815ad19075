/*
 * Part of the stand-in API server: a community user's profile (community_user_info) and game
 * footprint (community_game_footprint), computed from "users", "comments" (with their replies),
 * "qa_questions"/"qa_answers", "qa_played_games" and "game_recharge".
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static apiserver.ApiServer.err;
import static apiserver.ApiServer.ok;

final class CommunityHandlers {

    /** Games shown on the profile card. */
    private static final int TRACKS_ON_CARD = 3;

    private CommunityHandlers() {
    }

    static void register(ApiServer s) {
        s.handle("community_user_info", CommunityHandlers::userInfo);
        s.handle("community_game_footprint", CommunityHandlers::gameFootprint);
    }

    /** CommunityUserVo.DataBean of uid (0: the logged-in user). */
    static JsonObject userInfo(ApiServer.Call c) {
        JsonObject user = target(c);
        if (user == null) return err("用户不存在");
        int uid = user.get("uid").getAsInt();
        int comments = 0, answers = 0, questions = 0, praised = 0;
        for (JsonObject cm : list(c.server, "comments")) {
            if (cm.get("uid").getAsInt() == uid) {
                comments++;
                praised += size(cm, "likes");
            }
            for (JsonObject r : list(cm, "replies")) {
                if (r.get("uid").getAsInt() == uid) praised += size(r, "likes");
            }
        }
        for (JsonObject q : list(c.server, "qa_questions")) {
            if (q.get("uid").getAsInt() == uid && approved(q)) questions++;
        }
        for (JsonObject a : list(c.server, "qa_answers")) {
            if (a.get("uid").getAsInt() == uid) {
                answers++;
                praised += size(a, "likes");
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("user_id", uid);
        info.addProperty("user_nickname", user.get("user_nickname").getAsString());
        info.addProperty("user_icon", c.server.url(user.get("user_icon").getAsString()));
        info.addProperty("user_level", user.get("user_level").getAsInt());
        info.addProperty("comment_count", comments);
        info.addProperty("be_praised_count", praised);
        info.addProperty("answer_verify_count", answers);
        info.addProperty("question_verify_count", questions);

        JsonObject stat = new JsonObject();
        stat.addProperty("comment_verify_count", comments);
        stat.addProperty("answer_verify_count", answers);
        stat.addProperty("be_praised_count", praised);

        List<JsonObject> games = footprint(c.server, uid);
        JsonArray tracks = new JsonArray();
        for (JsonObject g : games.subList(0, Math.min(TRACKS_ON_CARD, games.size()))) {
            JsonObject t = new JsonObject();
            t.addProperty("gameid", g.get("gameid").getAsInt());
            t.addProperty("gamename", g.get("gamename").getAsString());
            t.addProperty("gameicon", g.get("gameicon").getAsString());
            t.addProperty("game_type", g.get("game_type").getAsInt());
            tracks.add(t);
        }
        JsonObject o = new JsonObject();
        o.add("community_info", info);
        o.add("community_stat", stat);
        o.add("game_track_list", tracks);
        o.addProperty("game_track_count", games.size());
        return ok(o);
    }

    /** One page (page, pagecount) of uid's footprint as GameInfoVo; no data past the last page. */
    static JsonObject gameFootprint(ApiServer.Call c) {
        JsonObject user = target(c);
        if (user == null) return err("用户不存在");
        List<JsonObject> games = footprint(c.server, user.get("uid").getAsInt());
        int page = Math.max(1, c.intParam("page", 1));
        int count = Math.max(1, c.intParam("pagecount", 12));
        int from = Math.min(games.size(), (page - 1) * count);
        JsonArray out = new JsonArray();
        for (JsonObject g : games.subList(from, Math.min(games.size(), from + count))) out.add(g);
        return ok(out.size() == 0 ? null : out);
    }

    /**
     * The games uid played, with urls: recharged ones (most paid first), those of
     * "qa_played_games", then the games they reviewed (newest review first).
     */
    private static List<JsonObject> footprint(ApiServer server, int uid) {
        Set<Integer> ids = new LinkedHashSet<>();
        String key = String.valueOf(uid);
        JsonObject recharge = server.db().getAsJsonObject("game_recharge");
        if (recharge != null && recharge.has(key)) {
            List<Map.Entry<String, JsonElement>> paid = new ArrayList<>(recharge.getAsJsonObject(key).entrySet());
            paid.sort((a, b) -> Double.compare(b.getValue().getAsDouble(), a.getValue().getAsDouble()));
            for (Map.Entry<String, JsonElement> e : paid) ids.add(Integer.parseInt(e.getKey()));
        }
        JsonObject played = server.db().getAsJsonObject("qa_played_games");
        if (played != null && played.has(key)) {
            for (JsonElement e : played.getAsJsonArray(key)) ids.add(e.getAsInt());
        }
        List<JsonObject> reviews = new ArrayList<>();
        for (JsonObject cm : list(server, "comments")) {
            if (cm.get("uid").getAsInt() == uid) reviews.add(cm);
        }
        reviews.sort((a, b) -> Long.compare(b.get("add_time").getAsLong(), a.get("add_time").getAsLong()));
        for (JsonObject cm : reviews) ids.add(cm.get("gameid").getAsInt());

        List<JsonObject> games = new ArrayList<>();
        for (int id : ids) {
            JsonObject g = GameDetailHandlers.game(server, id);
            if (g != null) games.add(server.withUrls(g).getAsJsonObject());
        }
        return games;
    }

    /** Param uid, or the logged-in user when it is 0. */
    private static JsonObject target(ApiServer.Call c) {
        int uid = c.intParam("uid", 0);
        if (uid == 0) return UserHandlers.currentUser(c);
        for (JsonObject u : list(c.server, "users")) {
            if (u.get("uid").getAsInt() == uid) return u;
        }
        return null;
    }

    private static boolean approved(JsonObject q) {
        return !q.has("verify_status") || q.get("verify_status").getAsInt() != -1;
    }

    private static int size(JsonObject o, String name) {
        return o.has(name) ? o.getAsJsonArray(name).size() : 0;
    }

    private static List<JsonObject> list(ApiServer server, String name) {
        return list(server.db(), name);
    }

    private static List<JsonObject> list(JsonObject o, String name) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has(name)) {
            for (JsonElement e : o.getAsJsonArray(name)) out.add(e.getAsJsonObject());
        }
        return out;
    }
}
