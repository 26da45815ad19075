/*
 * Part of the stand-in API server: the task centre. Data: "tasks" (newbie and daily tasks),
 * "task_sign_rewards" (points of the n-th consecutive sign-in day, the last one repeating),
 * "task_ads" (the centre's and the sign-in page's ad) and "try_games" (trial games, open from
 * begin_hours to end_hours after the server started). State kept in db(): "task_sign_ins"
 * (uid -> the user's sign-ins, one a day), "task_claims" (uid -> tid -> day of the claim) and
 * "try_games_base" (the server's start, in seconds). Points go to the user's "integral".
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import static apiserver.ApiServer.err;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.reply;

final class TaskHandlers {

    /** Task status: to do, done (reward not claimed), reward claimed. */
    private static final int TODO = 0, DONE = 1, CLAIMED = 10;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM-dd");
    private static final DateTimeFormatter END_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private TaskHandlers() {
    }

    static void register(ApiServer s) {
        if (!s.db().has("try_games_base")) s.db().addProperty("try_games_base", System.currentTimeMillis() / 1000);
        s.handle("task_status", TaskHandlers::taskStatus);
        s.handle("task_center", TaskHandlers::taskCenter);
        s.handle("task_sign_info", TaskHandlers::signInfo);
        s.handle("task_sign_in", TaskHandlers::signIn);
        s.handle("task_list", TaskHandlers::taskList);
        s.handle("task_reward", TaskHandlers::taskReward);
        s.handle("user_info", TaskHandlers::userInfo);
    }

    /** The classic centre: today's sign-in and recharge, newbie tasks, open trial games, ad. */
    static JsonObject taskStatus(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        JsonObject data = new JsonObject();
        data.addProperty("sign_status", user != null && signIns(c.server, user).containsKey(today()) ? 1 : 0);
        data.addProperty("today_pay_status", user != null && paidToday(c.server, user) ? 1 : 0);
        data.addProperty("newbie_task_status", overall(c.server, user, "newbie"));
        JsonArray trials = trialGames(c.server);
        int open = 0;
        for (JsonElement e : trials) {
            int status = e.getAsJsonObject().get("status").getAsInt();
            if (status == 3 || status == 4) open++;
        }
        data.addProperty("trial_count", open);
        data.add("trial_list", trials);
        JsonElement ad = ad(c.server, "center");
        if (ad != null) data.add("center_illustration", ad);
        return ok(data);
    }

    /** The new centre: daily and newbie tasks overall, today's sign-in, open trial games. */
    static JsonObject taskCenter(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        JsonObject data = new JsonObject();
        data.addProperty("daily_task_status", overall(c.server, user, "daily"));
        data.addProperty("newbie_task_status", overall(c.server, user, "newbie"));
        data.addProperty("sign_status", user != null && signIns(c.server, user).containsKey(today()) ? 1 : 0);
        int open = 0;
        for (JsonElement e : trialGames(c.server)) {
            int status = e.getAsJsonObject().get("status").getAsInt();
            if (status == 3 || status == 4) open++;
        }
        data.addProperty("trial_count", open);
        return ok(data);
    }

    /**
     * The calendar of today-7 .. today+2 with the streak, the total and the next sign-in's
     * points; without a login, a calendar with no sign-ins.
     */
    static JsonObject signInfo(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        Map<LocalDate, Integer> signs = user == null ? new HashMap<>() : signIns(c.server, user);
        LocalDate today = today();
        boolean signedToday = signs.containsKey(today);
        int before = streak(signs, today.minusDays(1));
        // The streak a sign-in today has (or had).
        int todayStreak = before + 1;

        JsonArray days = new JsonArray();
        for (int i = -7; i <= 2; i++) {
            LocalDate d = today.plusDays(i);
            JsonObject day = new JsonObject();
            day.addProperty("day_time", d.format(DAY));
            if (i < 0) {
                day.addProperty("is_today", 0);
                day.addProperty("is_sign", signs.containsKey(d) ? 1 : -1);
                day.addProperty("integral", signs.containsKey(d) ? signs.get(d) : reward(c.server, 1));
            } else if (i == 0) {
                day.addProperty("is_today", 1);
                day.addProperty("is_sign", signedToday ? 1 : 0);
                day.addProperty("integral", signedToday ? signs.get(d) : reward(c.server, todayStreak));
            } else {
                day.addProperty("is_today", 2);
                day.addProperty("is_sign", 0);
                day.addProperty("integral", reward(c.server, todayStreak + i));
            }
            days.add(day);
        }

        JsonObject data = new JsonObject();
        data.addProperty("continued_days", signedToday ? todayStreak : before);
        data.addProperty("signed_days", signs.size());
        data.addProperty("integral", user == null ? 0 : user.get("integral").getAsInt());
        data.addProperty("sign_integral", reward(c.server, signedToday ? todayStreak + 1 : todayStreak));
        data.add("sign_list", days);
        JsonElement ad = ad(c.server, "sign");
        if (ad != null) data.add("sign_illustration", ad);
        return ok(data);
    }

    /** Once a day: the points of the streak day go to the user. */
    static JsonObject signIn(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        LocalDate today = today();
        Map<LocalDate, Integer> signs = signIns(c.server, user);
        if (signs.containsKey(today)) return err("今日已签到");
        int points = reward(c.server, streak(signs, today.minusDays(1)) + 1);
        JsonObject sign = new JsonObject();
        sign.addProperty("date", today.toString());
        sign.addProperty("integral", points);
        userState(c.server, "task_sign_ins", user, new JsonArray()).getAsJsonArray().add(sign);
        IntegralHandlers.record(c.server, user, points, "每日签到", "");
        return reply("ok", "签到成功，积分+" + points, null);
    }

    /** The "newbie" or "daily" tasks of the request's type with the user's status of each. */
    static JsonObject taskList(ApiServer.Call c) {
        String type = c.param("type");
        JsonArray tasks = c.server.db().getAsJsonObject("tasks").getAsJsonArray(type);
        if (tasks == null) return err("unknown task type " + type);
        JsonObject user = UserHandlers.currentUser(c);
        JsonArray list = new JsonArray();
        for (JsonElement e : tasks) {
            JsonObject task = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("tid", task.get("tid").getAsInt());
            item.addProperty("task_name", task.get("task_name").getAsString());
            item.addProperty("task_icon", task.get("task_icon").getAsString());
            item.addProperty("description", task.get("description").getAsString());
            item.addProperty("reward_integral", task.get("reward_integral").getAsInt());
            item.addProperty("task_status", status(c.server, user, type, task));
            list.add(item);
        }
        return ok(list);
    }

    /**
     * Claims a done task's reward: newbie tasks once, daily tasks once a day. A "read" task is
     * done by claiming it.
     */
    static JsonObject taskReward(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        int tid = c.intParam("tid", 0);
        JsonObject tasks = c.server.db().getAsJsonObject("tasks");
        for (String type : new String[]{"newbie", "daily"}) {
            for (JsonElement e : tasks.getAsJsonArray(type)) {
                JsonObject task = e.getAsJsonObject();
                if (task.get("tid").getAsInt() != tid) continue;
                int status = status(c.server, user, type, task);
                if (status == CLAIMED) return err("奖励已领取");
                if (status == TODO && !"read".equals(task.get("check").getAsString())) return err("任务未完成");
                userState(c.server, "task_claims", user, new JsonObject()).getAsJsonObject()
                        .addProperty(String.valueOf(tid), today().toString());
                int points = task.get("reward_integral").getAsInt();
                IntegralHandlers.record(c.server, user, points, "newbie".equals(type) ? "新手任务" : "每日任务",
                        task.get("task_name").getAsString());
                JsonObject data = new JsonObject();
                data.addProperty("integral", user.get("integral").getAsInt());
                return reply("ok", "领取成功，积分+" + points, data);
            }
        }
        return err("任务不存在");
    }

    /** The logged-in user's info (UserInfoVo.DataBean) with the request's token. */
    static JsonObject userInfo(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        JsonObject info = c.server.withUrls(user).getAsJsonObject();
        info.remove("password");
        info.remove("blocked");
        info.addProperty("token", c.token());
        return ok(info);
    }

    /** 0 to do, 1 done, 10 claimed (daily tasks: today). */
    private static int status(ApiServer server, JsonObject user, String type, JsonObject task) {
        if (user == null) return TODO;
        JsonElement claimed = userState(server, "task_claims", user, new JsonObject()).getAsJsonObject()
                .get(task.get("tid").getAsString());
        if (claimed != null && ("newbie".equals(type) || claimed.getAsString().equals(today().toString()))) {
            return CLAIMED;
        }
        return done(server, user, task.get("check").getAsString()) ? DONE : TODO;
    }

    /** Whether the user did what a task's check asks. */
    private static boolean done(ApiServer server, JsonObject user, String check) {
        switch (check) {
            case "avatar":
                return !user.get("user_icon").getAsString().equals("{base}files/avatar_" + user.get("uid").getAsInt() + ".png");
            case "nickname":
                return !user.get("user_nickname").getAsString().equals(user.get("username").getAsString());
            case "real_name":
                return !user.get("real_name").getAsString().isEmpty();
            case "sign_today":
                return signIns(server, user).containsKey(today());
            case "pay_today":
                return paidToday(server, user);
            default: // "read": done when claimed
                return false;
        }
    }

    /** 0 not all done, 1 all done, 2 all claimed. */
    private static int overall(ApiServer server, JsonObject user, String type) {
        boolean allDone = true, allClaimed = true;
        for (JsonElement e : server.db().getAsJsonObject("tasks").getAsJsonArray(type)) {
            int status = status(server, user, type, e.getAsJsonObject());
            allDone &= status != TODO;
            allClaimed &= status == CLAIMED;
        }
        return allClaimed ? 2 : allDone ? 1 : 0;
    }

    /** The user's sign-ins: day -> points. */
    private static Map<LocalDate, Integer> signIns(ApiServer server, JsonObject user) {
        Map<LocalDate, Integer> signs = new HashMap<>();
        for (JsonElement e : userState(server, "task_sign_ins", user, new JsonArray()).getAsJsonArray()) {
            JsonObject sign = e.getAsJsonObject();
            signs.put(LocalDate.parse(sign.get("date").getAsString()), sign.get("integral").getAsInt());
        }
        return signs;
    }

    /** Consecutive days signed up to and including last. */
    private static int streak(Map<LocalDate, Integer> signs, LocalDate last) {
        int n = 0;
        while (signs.containsKey(last.minusDays(n))) n++;
        return n;
    }

    /** Points of the n-th consecutive day (n >= 1). */
    private static int reward(ApiServer server, int n) {
        JsonArray rewards = server.db().getAsJsonArray("task_sign_rewards");
        return rewards.get(Math.min(n, rewards.size()) - 1).getAsInt();
    }

    /** A paid recharge order of the user made today. */
    private static boolean paidToday(ApiServer server, JsonObject user) {
        if (!server.db().has("pay_orders") || !server.db().has("tokens")) return false;
        JsonObject tokens = server.db().getAsJsonObject("tokens");
        int uid = user.get("uid").getAsInt();
        for (JsonElement e : server.db().getAsJsonArray("pay_orders")) {
            JsonObject order = e.getAsJsonObject();
            JsonElement owner = tokens.get(order.get("token").getAsString());
            if (owner != null && owner.getAsInt() == uid && "paid".equals(order.get("status").getAsString())
                    && day(order.get("created").getAsLong()).equals(today())) {
                return true;
            }
        }
        return false;
    }

    /** The trial games not ended, with status, count_down (s) and endtime. */
    private static JsonArray trialGames(ApiServer server) {
        long base = server.db().get("try_games_base").getAsLong();
        long now = System.currentTimeMillis() / 1000;
        JsonArray list = new JsonArray();
        for (JsonElement e : server.db().getAsJsonArray("try_games")) {
            JsonObject game = e.getAsJsonObject();
            long begin = base + game.get("begin_hours").getAsLong() * 3600;
            long end = base + game.get("end_hours").getAsLong() * 3600;
            if (now >= end) continue;
            int status;
            long countDown = 0;
            if (now < begin) {
                status = 2;
                countDown = begin - now;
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
            item.addProperty("endtime", LocalDateTime.ofInstant(Instant.ofEpochSecond(end), ZoneId.systemDefault()).format(END_TIME));
            list.add(item);
        }
        return list;
    }

    /** The ad of data "task_ads" under name, or null. */
    private static JsonElement ad(ApiServer server, String name) {
        JsonObject ads = server.db().getAsJsonObject("task_ads");
        return ads == null || !ads.has(name) ? null : server.withUrls(ads.get(name));
    }

    /** The user's entry of state map name, made (as empty) on first use. */
    private static JsonElement userState(ApiServer server, String name, JsonObject user, JsonElement empty) {
        if (!server.db().has(name)) server.db().add(name, new JsonObject());
        JsonObject map = server.db().getAsJsonObject(name);
        String uid = user.get("uid").getAsString();
        if (!map.has(uid)) map.add(uid, empty);
        return map.get(uid);
    }

    private static LocalDate today() {
        return LocalDate.now();
    }

    private static LocalDate day(long epochSecond) {
        return Instant.ofEpochSecond(epochSecond).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
