/*
 * Part of the stand-in API server: activities and announcements. Data "activities"
 * ([{id, kind: "activity"|"announcement", title, content (its page's text), pic, icon, url,
 * fabutime}]), newest first, paged.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static apiserver.ApiServer.ok;

final class ActivityHandlers {

    private ActivityHandlers() {
    }

    static void register(ApiServer s) {
        s.handle("activity_list", c -> list(c, "activity"));
        s.handle("announcement_list", c -> list(c, "announcement"));
    }

    /** One page (page, pagecount) of the items of kind (ActivityInfoListVo.DataBean). */
    static JsonObject list(ApiServer.Call c, String kind) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : c.server.db().getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            if (!kind.equals(a.get("kind").getAsString())) continue;
            JsonObject o = c.server.withUrls(a).getAsJsonObject();
            o.remove("kind");
            o.addProperty("fabutime", a.get("fabutime").getAsString());
            items.add(o);
        }
        items.sort((a, b) -> Long.compare(b.get("fabutime").getAsLong(), a.get("fabutime").getAsLong()));
        return ok(page(c, items));
    }

    /** Page "page" (from 1) of "pagecount" items (12 when not given). */
    static JsonArray page(ApiServer.Call c, List<JsonObject> list) {
        int page = Math.max(1, c.intParam("page", 1));
        int size = Math.max(1, c.intParam("pagecount", 12));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < list.size() && i < page * size; i++) out.add(list.get(i));
        return out;
    }
}
