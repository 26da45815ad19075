/*
 * Part of the stand-in API server: the home feed of a game type and the paged game lists. Games
 * are the entries of data "games"; the feed's other modules come from data "home" (by game type),
 * its titles from data "init", its genre chips from data "genres" (those the type's games name).
 * The category page gets every genre with its dialog section (data "genre_groups") and game types.
 * The search page gets its hot words (game_s_best) and game_list with kw (games whose name holds it).
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.stream.Collectors;

import static apiserver.ApiServer.err;
import static apiserver.ApiServer.ok;

final class GameHandlers {

    /** Games in the hot and new modules. */
    private static final int MODULE_GAMES = 5;
    /** Hot words of the search page. */
    private static final int SEARCH_WORDS = 8;
    /** Module keys of data "home" passed on as they are. */
    private static final String[] HOME_KEYS = {"banner", "notice", "ads", "figure_push", "videos", "album_title", "try_show", "list_title"};

    private GameHandlers() {
    }

    static void register(ApiServer s) {
        s.handle("game_index", GameHandlers::gameIndex);
        s.handle("game_list", GameHandlers::gameList);
        s.handle("game_genres", GameHandlers::gameGenres);
        s.handle("game_s_best", GameHandlers::searchBest);
    }

    /** The home feed modules of game_type (BtGameIndexVo.DataBean). */
    static JsonObject gameIndex(ApiServer.Call c) {
        int type = c.intParam("game_type", 0);
        JsonObject home = c.server.db().getAsJsonObject("home");
        JsonElement module = home == null ? null : home.get(String.valueOf(type));
        if (module == null) return err("unknown game_type: " + type);
        JsonObject m = c.server.withUrls(module).getAsJsonObject();
        JsonObject init = c.server.db().getAsJsonObject("init");
        String prefix = type == 2 ? "zk_" : type == 3 ? "h5_" : "";
        List<JsonObject> games = games(c.server, type);

        JsonObject o = new JsonObject();
        o.addProperty("game_type", type);
        for (String key : HOME_KEYS) {
            if (m.has(key)) o.add(key, m.get(key));
        }
        o.add("genres", genres(c.server, games));
        o.addProperty("jingpin_title", text(init, prefix + "jingpin_title"));
        List<JsonObject> boutique = new ArrayList<>();
        for (JsonObject g : games) {
            if (g.has("boutique") && g.get("boutique").getAsBoolean()) boutique.add(g);
        }
        o.add("boutique", array(boutique, boutique.size()));
        o.addProperty("hot_new_module", "1".equals(text(init, prefix + "hot_new_module")) ? 1 : 0);
        o.addProperty("hot_title", text(init, prefix + "hot_title"));
        o.add("hot", array(games, MODULE_GAMES));
        o.addProperty("new_title", text(init, prefix + "new_title"));
        List<JsonObject> newest = new ArrayList<>(games);
        newest.sort(Comparator.comparingInt((JsonObject g) -> g.get("gameid").getAsInt()).reversed());
        o.add("newest", array(newest, MODULE_GAMES));

        JsonArray albums = new JsonArray();
        if (m.has("albums")) {
            for (JsonElement e : m.getAsJsonArray("albums")) {
                JsonObject album = e.getAsJsonObject();
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement id : album.getAsJsonArray("games")) {
                    JsonObject g = game(c.server, id.getAsInt());
                    if (g != null) list.add(g);
                }
                album.remove("games");
                album.add("list", array(list, list.size()));
                albums.add(album);
                if (m.has("featured_album") && album.get("id").getAsInt() == m.get("featured_album").getAsInt()) {
                    o.add("album", album);
                }
            }
        }
        o.add("albums", albums);
        return ok(o);
    }

    /**
     * One page (page from 1, pagecount) of the games of game_type (0 = all), most played first;
     * with genre_id only the games naming that genre.
     */
    static JsonObject gameList(ApiServer.Call c) {
        List<JsonObject> games = games(c.server, c.intParam("game_type", 0));
        if (c.param("genre_id") != null) {
            String name = null;
            for (JsonElement e : c.server.db().getAsJsonArray("genres")) {
                if (e.getAsJsonObject().get("genre_id").getAsString().equals(c.param("genre_id"))) {
                    name = e.getAsJsonObject().get("genre_name").getAsString();
                }
            }
            if (name == null) return err("unknown genre_id: " + c.param("genre_id"));
            List<JsonObject> named = new ArrayList<>();
            for (JsonObject g : games) {
                if (hasGenre(g, name)) named.add(g);
            }
            games = named;
        }
        String kw = c.param("kw");
        if (kw != null) {
            String key = kw.trim().toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : games) {
                if (g.get("gamename").getAsString().toLowerCase(Locale.ROOT).contains(key)) found.add(g);
            }
            games = found;
        }
        int page = c.intParam("page", 1);
        int count = Math.max(1, c.intParam("pagecount", 12));
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * count); i < Math.min(games.size(), page * count); i++) out.add(games.get(i));
        return ok(out);
    }

    /**
     * The search page's suggestion (the most played game) and hot words (GameSearchDataVo.DataBean):
     * the most played games, each opening its detail page; tag 1 for the three most played, 2 for
     * the newest game, 3 for a boutique game.
     */
    static JsonObject searchBest(ApiServer.Call c) {
        List<JsonObject> games = games(c.server, 0);
        if (games.isEmpty()) return ok(new JsonObject());
        int newest = games.stream().mapToInt(g -> g.get("gameid").getAsInt()).max().getAsInt();
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(SEARCH_WORDS, games.size()); i++) {
            JsonObject g = games.get(i);
            JsonObject param = new JsonObject();
            param.add("gameid", g.get("gameid"));
            param.add("game_type", g.get("game_type"));
            JsonObject word = new JsonObject();
            word.addProperty("page_type", "gameinfo");
            word.add("param", param);
            word.add("title", g.get("gamename"));
            word.addProperty("title2", text(g, "game_summary"));
            boolean boutique = g.has("boutique") && g.get("boutique").getAsBoolean();
            word.addProperty("t_type", i < 3 ? 1 : g.get("gameid").getAsInt() == newest ? 2 : boutique ? 3 : 0);
            list.add(word);
        }
        String best = games.get(0).get("gamename").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("s_best_title", best);
        o.addProperty("s_best_title_show", "大家都在搜：" + best);
        o.add("list", list);
        return ok(o);
    }

    /** The games of type (0 = all) with their urls, most played first (then by id). */
    private static List<JsonObject> games(ApiServer server, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.db().getAsJsonArray("games")) {
            if (type == 0 || e.getAsJsonObject().get("game_type").getAsInt() == type) {
                list.add(server.withUrls(e).getAsJsonObject());
            }
        }
        list.sort(Comparator.comparingInt((JsonObject g) -> -g.get("play_count").getAsInt())
                .thenComparingInt(g -> g.get("gameid").getAsInt()));
        return list;
    }

    /**
     * Every genre (GameTabVo): type is its section in data "genre_groups" ("1" or "2", else 0),
     * game_type the game types (comma-separated) whose games name it.
     */
    static JsonObject gameGenres(ApiServer.Call c) {
        JsonObject groups = c.server.db().getAsJsonObject("genre_groups");
        List<JsonObject> games = games(c.server, 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : c.server.db().getAsJsonArray("genres")) {
            JsonObject genre = e.getAsJsonObject().deepCopy();
            int type = 0;
            for (String key : groups.keySet()) {
                if (groups.getAsJsonArray(key).contains(genre.get("genre_id"))) type = Integer.parseInt(key);
            }
            TreeSet<Integer> types = new TreeSet<>();
            for (JsonObject g : games) {
                if (hasGenre(g, genre.get("genre_name").getAsString())) types.add(g.get("game_type").getAsInt());
            }
            genre.addProperty("type", type);
            genre.addProperty("game_type", types.stream().map(String::valueOf).collect(Collectors.joining(",")));
            out.add(genre);
        }
        return ok(out);
    }

    private static boolean hasGenre(JsonObject game, String name) {
        return game.has("genre_str") && Arrays.asList(game.get("genre_str").getAsString().split(" ")).contains(name);
    }

    private static JsonObject game(ApiServer server, int gameid) {
        for (JsonElement e : server.db().getAsJsonArray("games")) {
            if (e.getAsJsonObject().get("gameid").getAsInt() == gameid) return server.withUrls(e).getAsJsonObject();
        }
        return null;
    }

    /** The entries of data "genres" named in the genre_str of any of the games. */
    private static JsonArray genres(ApiServer server, List<JsonObject> games) {
        JsonArray out = new JsonArray();
        for (JsonElement e : server.db().getAsJsonArray("genres")) {
            String name = e.getAsJsonObject().get("genre_name").getAsString();
            for (JsonObject g : games) {
                if (hasGenre(g, name)) {
                    out.add(e);
                    break;
                }
            }
        }
        return out;
    }

    private static JsonArray array(List<JsonObject> list, int max) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(max, list.size()); i++) out.add(list.get(i));
        return out;
    }

    private static String text(JsonObject o, String key) {
        return o != null && o.has(key) ? o.get(key).getAsString() : "";
    }
}
