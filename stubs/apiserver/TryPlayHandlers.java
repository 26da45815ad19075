/*
 * Part of the stand-in API server: try-play (试玩赚). Data: "try_games" (the trials, open from
 * begin_hours to end_hours after the server started, see TaskHandlers), "try_game_details"
 * (tid -> title, competition_type, server_desc, tasks, competition rewards), "try_game_roles"
 * (players' game roles: level, power, pay; reach_time is when the role reached the race target)
 * and "try_game_claims" (claimed task rewards, which this server appends to). State kept in
 * db(): "try_game_joins" (uid -> joined tids). Points go to the user's "integral".
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static apiserver.ApiServer.err;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.reply;
import static apiserver.UserHandlers.user;

final class TryPlayHandlers {

    /** Task status: not reached, claimable, claimed, none left. */
    private static final int TODO = 1, DONE = 2, CLAIMED = 3, GONE = 4;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final int MAX_TICKER = 20;

    private TryPlayHandlers() {
    }

    static void register(ApiServer s) {
        if (!s.db().has("try_games_base")) s.db().addProperty("try_games_base", System.currentTimeMillis() / 1000);
        if (!s.db().has("try_game_claims")) s.db().add("try_game_claims", new JsonArray());
        if (!s.db().has("try_game_roles")) s.db().add("try_game_roles", new JsonArray());
        s.handle("try_game_list", TryPlayHandlers::list);
        s.handle("try_game_my_list", TryPlayHandlers::myList);
        s.handle("try_game_rewards", TryPlayHandlers::rewards);
        s.handle("try_game_info", TryPlayHandlers::info);
        s.handle("try_game_join", TryPlayHandlers::join);
        s.handle("try_game_claim", TryPlayHandlers::claim);
    }

    /** One page (page, pagecount) of all trials; no data past the last page. */
    static JsonObject list(ApiServer.Call c) {
        List<JsonObject> games = new ArrayList<>();
        for (JsonElement e : c.server.db().getAsJsonArray("try_games")) games.add(e.getAsJsonObject());
        return page(c, games);
    }

    /** One page of the trials the user joined. */
    static JsonObject myList(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        List<JsonObject> games = new ArrayList<>();
        for (JsonElement e : c.server.db().getAsJsonArray("try_games")) {
            if (joined(c.server, user, e.getAsJsonObject().get("tid").getAsInt())) games.add(e.getAsJsonObject());
        }
        return page(c, games);
    }

    /** The latest claimed rewards, newest first, with masked user names. */
    static JsonObject rewards(ApiServer.Call c) {
        JsonArray claims = c.server.db().getAsJsonArray("try_game_claims");
        JsonArray list = new JsonArray();
        for (int i = claims.size() - 1; i >= 0 && list.size() < MAX_TICKER; i--) {
            JsonObject claim = claims.get(i).getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("username", mask(claim.get("username").getAsString()));
            item.addProperty("reward_integral", claim.get("integral").getAsInt());
            list.add(item);
        }
        return ok(list);
    }

    /** A trial's detail: game, trial, the user's tasks, the race and the rankings. */
    static JsonObject info(ApiServer.Call c) {
        int tid = c.intParam("tid", 0);
        JsonObject game = tryGame(c.server, tid);
        if (game == null) return err("试玩活动不存在");
        JsonObject detail = detail(c.server, tid);
        JsonObject user = UserHandlers.currentUser(c);
        boolean joined = user != null && joined(c.server, user, tid);
        JsonObject data = new JsonObject();

        JsonObject gameInfo = GameDetailHandlers.game(c.server, game.get("gameid").getAsInt());
        if (gameInfo != null) data.add("gameinfo", c.server.withUrls(gameInfo));

        JsonObject trial = new JsonObject();
        trial.addProperty("title", detail.get("title").getAsString());
        trial.addProperty("competition_type", detail.get("competition_type").getAsInt());
        trial.addProperty("begintime", time(begin(c.server, game)));
        trial.addProperty("endtime", time(end(c.server, game)));
        trial.addProperty("server_desc", detail.get("server_desc").getAsString());
        trial.addProperty("total", game.get("total").getAsInt());
        int gotTotal = 0;
        for (JsonObject claim : claims(c.server, tid)) gotTotal += claim.get("integral").getAsInt();
        trial.addProperty("got_total", String.valueOf(gotTotal));
        trial.addProperty("user_status", joined ? 1 : 0);
        data.add("trial_info", trial);

        JsonObject role = user == null ? null : role(c.server, user.get("uid").getAsInt(), tid);
        JsonObject taskList = new JsonObject();
        taskList.add("level", new JsonArray());
        taskList.add("attach", new JsonArray());
        taskList.add("pay", new JsonArray());
        for (JsonElement e : detail.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            JsonObject item = task.deepCopy();
            item.addProperty("tid", tid);
            item.addProperty("task_got_num", gotNum(c.server, tid, task.get("ttid").getAsInt()));
            item.addProperty("status", status(c.server, user, joined, role, tid, task));
            taskList.getAsJsonArray(kind(task.get("task_type").getAsInt())).add(item);
        }
        data.add("task_list", taskList);

        data.add("competition_list", competition(c.server, tid, detail));

        JsonObject ranking = new JsonObject();
        ranking.add("level", ranking(c.server, tid, "level"));
        ranking.add("attach", ranking(c.server, tid, "power"));
        data.add("ranking_list", ranking);
        return ok(data);
    }

    /** Joins a started, not ended trial (status 1). */
    static JsonObject join(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        int tid = c.intParam("tid", 0);
        JsonObject game = tryGame(c.server, tid);
        if (game == null) return err("试玩活动不存在");
        String closed = closed(c.server, game);
        if (closed != null) return err(closed);
        if (joined(c.server, user, tid)) return reply("ok", "已参与该试玩", null);
        joins(c.server, user).add(tid);
        return reply("ok", "参与成功", null);
    }

    /** Claims the rewards of tasks ttids ("1,2") of trial tid; each must be claimable. */
    static JsonObject claim(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        int tid = c.intParam("tid", 0);
        JsonObject game = tryGame(c.server, tid);
        if (game == null) return err("试玩活动不存在");
        String closed = closed(c.server, game);
        if (closed != null) return err(closed);
        if (!joined(c.server, user, tid)) return err("请先参与试玩");
        String ids = c.param("ttids");
        if (ids == null || ids.isEmpty()) return err("请选择要领取的奖励");
        int uid = user.get("uid").getAsInt();
        JsonObject role = role(c.server, uid, tid);
        List<JsonObject> tasks = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject task = task(c.server, tid, parse(id));
            if (task == null) return err("任务不存在");
            int status = status(c.server, user, true, role, tid, task);
            if (status == CLAIMED) return err("奖励已领取");
            if (status == GONE) return err("奖励已抢光");
            if (status != DONE) return err("任务未完成");
            if (!tasks.contains(task)) tasks.add(task);
        }
        int points = 0;
        String now = LocalDateTime.now().format(TIME);
        for (JsonObject task : tasks) {
            JsonObject claim = new JsonObject();
            claim.addProperty("uid", uid);
            claim.addProperty("username", user.get("username").getAsString());
            claim.addProperty("tid", tid);
            claim.addProperty("ttid", task.get("ttid").getAsInt());
            claim.addProperty("integral", task.get("task_integral").getAsInt());
            claim.addProperty("time", now);
            c.server.db().getAsJsonArray("try_game_claims").add(claim);
            points += task.get("task_integral").getAsInt();
        }
        IntegralHandlers.record(c.server, user, points, "试玩奖励", game.get("gamename").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("integral", user.get("integral").getAsInt());
        return reply("ok", "领取成功，积分+" + points, data);
    }

    // ---- computed state ----

    private static JsonObject page(ApiServer.Call c, List<JsonObject> games) {
        int page = Math.max(1, c.intParam("page", 1));
        int count = Math.max(1, c.intParam("pagecount", 12));
        int from = (page - 1) * count;
        if (from >= games.size()) return ok(null);
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(games.size(), from + count); i++) list.add(item(c.server, games.get(i)));
        return ok(list);
    }

    /** A trial as a list row: 1 not open, 2 opens within 48 h, 3 open, 4 ends within 48 h, 5 ended. */
    private static JsonObject item(ApiServer server, JsonObject game) {
        long now = System.currentTimeMillis() / 1000;
        long begin = begin(server, game), end = end(server, game);
        int status;
        long countDown = 0;
        if (now >= end) {
            status = 5;
        } else if (now < begin) {
            countDown = begin - now;
            status = countDown < 48 * 3600 ? 2 : 1;
        } else if (end - now < 48 * 3600) {
            status = 4;
            countDown = end - now;
        } else {
            status = 3;
        }
        JsonObject item = new JsonObject();
        item.addProperty("tid", game.get("tid").getAsInt());
        item.addProperty("gamename", game.get("gamename").getAsString());
        item.addProperty("gameicon", server.url(game.get("gameicon").getAsString()));
        item.addProperty("genre_str", game.get("genre_str").getAsString());
        item.addProperty("total", game.get("total").getAsInt());
        item.addProperty("status", status);
        item.addProperty("count_down", countDown);
        item.addProperty("endtime", time(end));
        return item;
    }

    /** The user's status of a task. */
    private static int status(ApiServer server, JsonObject user, boolean joined, JsonObject role, int tid, JsonObject task) {
        int ttid = task.get("ttid").getAsInt();
        if (user != null) {
            int uid = user.get("uid").getAsInt();
            for (JsonObject claim : claims(server, tid)) {
                if (claim.get("uid").getAsInt() == uid && claim.get("ttid").getAsInt() == ttid) return CLAIMED;
            }
        }
        if (gotNum(server, tid, ttid) >= task.get("task_stock").getAsInt()) return GONE;
        if (!joined || role == null) return TODO;
        String field = task.get("task_type").getAsInt() == 1 ? "level" : task.get("task_type").getAsInt() == 2 ? "power" : "pay";
        return role.get(field).getAsInt() >= task.get("task_val").getAsInt() ? DONE : TODO;
    }

    /** The race's slots: the roles that reached the target first get them, in reach order. */
    private static JsonArray competition(ApiServer server, int tid, JsonObject detail) {
        int type = detail.get("competition_type").getAsInt();
        String field = type == 1 ? "level" : "power";
        int target = 0;
        for (JsonElement e : detail.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            if (task.get("task_type").getAsInt() == type) target = Math.max(target, task.get("task_val").getAsInt());
        }
        List<JsonObject> reached = new ArrayList<>();
        for (JsonObject role : roles(server, tid)) {
            if (role.get(field).getAsInt() >= target && role.has("reach_time")) reached.add(role);
        }
        reached.sort(Comparator.comparing(r -> r.get("reach_time").getAsString()));
        JsonArray list = new JsonArray();
        JsonArray rewards = detail.getAsJsonArray("competition");
        for (int i = 0; i < rewards.size(); i++) {
            JsonObject slot = new JsonObject();
            slot.addProperty("ranking", i + 1);
            slot.addProperty("reward_integral", rewards.get(i).getAsInt());
            if (i < reached.size()) {
                JsonObject owner = user(server, reached.get(i).get("uid").getAsInt());
                slot.addProperty("username", owner == null ? "" : owner.get("username").getAsString());
                slot.addProperty("get_time", reached.get(i).get("reach_time").getAsString());
            }
            list.add(slot);
        }
        return list;
    }

    /** The trial's roles by field (level or power), highest first. */
    private static JsonArray ranking(ApiServer server, int tid, String field) {
        List<JsonObject> roles = roles(server, tid);
        roles.sort((a, b) -> b.get(field).getAsInt() - a.get(field).getAsInt());
        JsonArray list = new JsonArray();
        for (JsonObject role : roles) {
            JsonObject item = new JsonObject();
            item.addProperty("role_name", role.get("role_name").getAsString());
            item.addProperty("servername", role.get("servername").getAsString());
            item.addProperty("level_name", String.valueOf(role.get(field).getAsInt()));
            list.add(item);
        }
        return list;
    }

    private static String kind(int taskType) {
        return taskType == 1 ? "level" : taskType == 2 ? "attach" : "pay";
    }

    private static int gotNum(ApiServer server, int tid, int ttid) {
        int n = 0;
        for (JsonObject claim : claims(server, tid)) {
            if (claim.get("ttid").getAsInt() == ttid) n++;
        }
        return n;
    }

    private static List<JsonObject> claims(ApiServer server, int tid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.db().getAsJsonArray("try_game_claims")) {
            if (e.getAsJsonObject().get("tid").getAsInt() == tid) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static List<JsonObject> roles(ApiServer server, int tid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.db().getAsJsonArray("try_game_roles")) {
            if (e.getAsJsonObject().get("tid").getAsInt() == tid) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject role(ApiServer server, int uid, int tid) {
        for (JsonObject role : roles(server, tid)) {
            if (role.get("uid").getAsInt() == uid) return role;
        }
        return null;
    }

    /** Joined: a join, or a role made in the trial's game. */
    private static boolean joined(ApiServer server, JsonObject user, int tid) {
        for (JsonElement e : joins(server, user)) {
            if (e.getAsInt() == tid) return true;
        }
        return role(server, user.get("uid").getAsInt(), tid) != null;
    }

    private static JsonArray joins(ApiServer server, JsonObject user) {
        if (!server.db().has("try_game_joins")) server.db().add("try_game_joins", new JsonObject());
        JsonObject map = server.db().getAsJsonObject("try_game_joins");
        String uid = user.get("uid").getAsString();
        if (!map.has(uid)) map.add(uid, new JsonArray());
        return map.getAsJsonArray(uid);
    }

    private static JsonObject tryGame(ApiServer server, int tid) {
        for (JsonElement e : server.db().getAsJsonArray("try_games")) {
            if (e.getAsJsonObject().get("tid").getAsInt() == tid) return e.getAsJsonObject();
        }
        return null;
    }

    /** The trial's details; a trial without an entry has no tasks and no race. */
    private static JsonObject detail(ApiServer server, int tid) {
        JsonObject details = server.db().getAsJsonObject("try_game_details");
        JsonObject detail = details == null ? null : details.getAsJsonObject(String.valueOf(tid));
        if (detail != null) return detail;
        JsonObject empty = new JsonObject();
        empty.addProperty("title", "");
        empty.addProperty("competition_type", 1);
        empty.addProperty("server_desc", "");
        empty.add("tasks", new JsonArray());
        empty.add("competition", new JsonArray());
        return empty;
    }

    private static JsonObject task(ApiServer server, int tid, int ttid) {
        for (JsonElement e : detail(server, tid).getAsJsonArray("tasks")) {
            if (e.getAsJsonObject().get("ttid").getAsInt() == ttid) return e.getAsJsonObject();
        }
        return null;
    }

    /** Why the trial cannot be joined or claimed now, or null. */
    private static String closed(ApiServer server, JsonObject game) {
        long now = System.currentTimeMillis() / 1000;
        if (now < begin(server, game)) return "试玩活动未开始";
        if (now >= end(server, game)) return "试玩活动已结束";
        return null;
    }

    private static long begin(ApiServer server, JsonObject game) {
        return server.db().get("try_games_base").getAsLong() + game.get("begin_hours").getAsLong() * 3600;
    }

    private static long end(ApiServer server, JsonObject game) {
        return server.db().get("try_games_base").getAsLong() + game.get("end_hours").getAsLong() * 3600;
    }

    private static String time(long epochSecond) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(epochSecond), ZoneId.systemDefault()).format(TIME);
    }

    private static int parse(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** "player002" -> "pl***2". */
    private static String mask(String name) {
        return name.length() <= 3 ? name : name.substring(0, 2) + "***" + name.substring(name.length() - 1);
    }
}
