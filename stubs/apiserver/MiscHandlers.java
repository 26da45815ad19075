/*
 * Part of the stand-in API server: start-up and misc apis (splash ad, init config, version
 * check, customer-service messages) and the pages the data links to (pages/...), each made from
 * the data entry that links to it; data "pages" holds the entries of links that name no title.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static apiserver.ApiServer.err;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.reply;

final class MiscHandlers {

    private MiscHandlers() {
    }

    static void register(ApiServer s) {
        s.handle("splash_ad", MiscHandlers::splashAd);
        s.handle("app_init", MiscHandlers::appInit);
        s.handle("get_version", MiscHandlers::getVersion);
        s.handle("msg_kefumsg", MiscHandlers::kefuMessages);
    }

    /** The splash ad of data "splash", or err when there is none. */
    static JsonObject splashAd(ApiServer.Call c) {
        JsonElement splash = c.server.db().get("splash");
        if (splash == null || splash.isJsonNull()) return err("no splash ad");
        return ok(c.server.withUrls(splash));
    }

    /** The init config of data "init". */
    static JsonObject appInit(ApiServer.Call c) {
        return ok(c.server.withUrls(c.server.db().get("init")));
    }

    /**
     * The newest entry of data "versions" for the request's appid; no data when the client's
     * version_code is already as new.
     */
    static JsonObject getVersion(ApiServer.Call c) {
        int appid = c.intParam("appid", 0);
        JsonObject newest = null;
        for (JsonElement e : c.server.db().getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("appid").getAsInt() != appid) continue;
            if (newest == null || v.get("version_code").getAsInt() > newest.get("version_code").getAsInt()) {
                newest = v;
            }
        }
        if (newest == null) return err("unknown appid " + appid);
        if (c.versionCode() >= newest.get("version_code").getAsInt()) {
            return reply("ok", "already the newest version", null);
        }
        return ok(c.server.withUrls(newest));
    }

    /** Messages of data "kefu_messages" with an id greater than the request's id, by id. */
    static JsonObject kefuMessages(ApiServer.Call c) {
        int after = c.intParam("id", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : c.server.db().getAsJsonArray("kefu_messages")) {
            if (e.getAsJsonObject().get("id").getAsInt() > after) list.add(c.server.withUrls(e).getAsJsonObject());
        }
        list.sort(Comparator.comparingInt(m -> m.get("id").getAsInt()));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return ok(out);
    }

    private static final String[] TITLES = {"title", "gamename", "copy_title"};
    private static final String[] TEXTS = {"content", "game_description", "copy_description"};

    /**
     * The page at path ("pages/..."): the title and text of the first data entry that links to it,
     * "{code}" in the text being the query's code; null when no entry does.
     */
    static byte[] page(ApiServer server, String path, Map<String, String> query) {
        JsonObject entry;
        synchronized (server) {
            entry = linking(server.db(), "{base}" + path);
        }
        if (entry == null) return null;
        String title = PayHandlers.esc(field(entry, TITLES));
        String text = field(entry, TEXTS) == null ? "" : field(entry, TEXTS).replace("{code}", query.getOrDefault("code", ""));
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + PayHandlers.esc(text).replace("\n", "<br>") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** The first object under e that has a title and a field linking to url (its query aside), or null. */
    private static JsonObject linking(JsonElement e, String url) {
        Collection<JsonElement> children = e.isJsonArray() ? e.getAsJsonArray().asList()
                : e.isJsonObject() ? e.getAsJsonObject().asMap().values() : List.of();
        for (JsonElement x : children) {
            if (e.isJsonObject() && x.isJsonPrimitive() && x.getAsString().split("\\?")[0].equals(url)
                    && field(e.getAsJsonObject(), TITLES) != null) return e.getAsJsonObject();
        }
        for (JsonElement x : children) {
            JsonObject found = linking(x, url);
            if (found != null) return found;
        }
        return null;
    }

    /** The first of names that o has, as text, or null. */
    private static String field(JsonObject o, String... names) {
        for (String name : names) {
            if (o.has(name)) return o.get(name).getAsString();
        }
        return null;
    }
}
