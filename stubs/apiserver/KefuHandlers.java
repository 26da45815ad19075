/*
 * Part of the stand-in API server: customer service (data "kefu", "kefu_agents", "kefu_tips")
 * and feedback (data "feedback"). State kept in db(): "kefu_evaluations" (ratings of agents,
 * which also count in the agent's good/bad) and "feedbacks" (sent feedback).
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;

import static apiserver.ApiServer.err;
import static apiserver.ApiServer.ok;

final class KefuHandlers {

    private KefuHandlers() {
    }

    static void register(ApiServer s) {
        s.handle("kefu_info", KefuHandlers::kefuInfo);
        s.handle("kefu_vip_info", KefuHandlers::vipInfo);
        s.handle("kefu_list", KefuHandlers::agents);
        s.handle("kefu_evaluate", KefuHandlers::evaluate);
        s.handle("kefu_tips", KefuHandlers::tips);
        s.handle("feedback_submit", KefuHandlers::submitFeedback);
        s.handle("feedback_count", KefuHandlers::feedbackCount);
    }

    /** QQ service, phone and complaint e-mail of data "kefu". */
    static JsonObject kefuInfo(ApiServer.Call c) {
        JsonObject kefu = kefu(c);
        JsonObject jy = new JsonObject();
        for (String k : new String[]{"qq_num", "qq_qun", "qq_qun_key", "is_yinxiao", "yinxiao_url"}) {
            jy.add(k, kefu.get(k));
        }
        JsonObject data = new JsonObject();
        data.add("jy_kf", jy);
        data.add("kefu_phone", kefu.get("kefu_phone"));
        data.add("ts_email", kefu.get("ts_email"));
        return ok(c.server.withUrls(data));
    }

    /** Logged-in users see the VIP entry; users of user_level >= vip_user_level are level 2 and get the VIP QQ. */
    static JsonObject vipInfo(ApiServer.Call c) {
        int level = vipLevel(c);
        JsonObject data = new JsonObject();
        data.addProperty("show_vip_kefu", level > 0 ? 1 : 0);
        data.addProperty("level", level);
        if (level == 2) data.add("vip_qq", kefu(c).get("vip_qq"));
        return ok(data);
    }

    /** The agents, with the ratings they received (login required). */
    static JsonObject agents(ApiServer.Call c) {
        if (UserHandlers.currentUser(c) == null) return err("请先登录");
        return ok(c.server.withUrls(c.server.db().getAsJsonArray("kefu_agents")));
    }

    /** Rates agent kid: praise 1 (satisfied) or -1 (not satisfied, with a reason of at most 100 characters). */
    static JsonObject evaluate(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        JsonObject agent = null;
        for (JsonElement e : c.server.db().getAsJsonArray("kefu_agents")) {
            if (e.getAsJsonObject().get("kid").getAsString().equals(c.param("kid"))) agent = e.getAsJsonObject();
        }
        if (agent == null) return err("客服不存在");
        int praise = c.intParam("praise", 0);
        String content = c.param("content") == null ? "" : c.param("content").trim();
        if (praise != 1 && praise != -1) return err("评价错误");
        if (praise == -1 && content.isEmpty()) return err("请填写不满意的原因");
        if (content.length() > 100) return err("字数不能超过100");
        String counter = praise == 1 ? "good" : "bad";
        agent.addProperty(counter, agent.get(counter).getAsInt() + 1);
        JsonObject evaluation = new JsonObject();
        evaluation.add("uid", user.get("uid"));
        evaluation.add("kid", agent.get("kid"));
        evaluation.addProperty("praise", praise);
        evaluation.addProperty("content", content);
        evaluation.addProperty("time", System.currentTimeMillis() / 1000);
        list(c, "kefu_evaluations").add(evaluation);
        JsonObject data = new JsonObject();
        data.addProperty("type", praise);
        return ok(data);
    }

    /** The FAQ assistant's groups, the human service status (1 within work_hours, else 0) and the VIP level. */
    static JsonObject tips(ApiServer.Call c) {
        JsonArray hours = kefu(c).getAsJsonArray("work_hours");
        int hour = LocalTime.now().getHour();
        boolean working = hour >= hours.get(0).getAsInt() && hour < hours.get(1).getAsInt();
        JsonObject vip = new JsonObject();
        vip.addProperty("level", vipLevel(c));
        JsonObject data = new JsonObject();
        data.add("list", c.server.db().get("kefu_tips"));
        data.addProperty("status", working ? 1 : 0);
        data.add("vipinfo", vip);
        return ok(data);
    }

    /** Stores a feedback of type 1 to 4; type 2 needs a contact; at most daily_limit a day per user. */
    static JsonObject submitFeedback(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        int type = c.intParam("type", 0);
        String content = c.param("content") == null ? "" : c.param("content").trim();
        String contact = c.param("contact") == null ? "" : c.param("contact").trim();
        if (type < 1 || type > 4) return err("请选择反馈类型");
        if (content.length() < 15) return err("反馈内容至少15个字");
        if (type == 2 && contact.isEmpty()) return err("请输入您的QQ号");
        if (feedbacksLeft(c, user) <= 0) return err("今日反馈次数已用完");
        JsonObject feedback = new JsonObject();
        feedback.add("uid", user.get("uid"));
        feedback.addProperty("type", type);
        feedback.addProperty("content", content);
        feedback.addProperty("contact", contact);
        feedback.addProperty("date", LocalDate.now().toString());
        list(c, "feedbacks").add(feedback);
        return ok(null);
    }

    /** How many feedbacks the user may still send today. */
    static JsonObject feedbackCount(ApiServer.Call c) {
        JsonObject data = new JsonObject();
        data.addProperty("count", feedbacksLeft(c, UserHandlers.currentUser(c)));
        return ok(data);
    }

    private static int feedbacksLeft(ApiServer.Call c, JsonObject user) {
        int left = c.server.db().getAsJsonObject("feedback").get("daily_limit").getAsInt();
        if (user == null) return left;
        String today = LocalDate.now().toString();
        for (JsonElement e : list(c, "feedbacks")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("uid").equals(user.get("uid")) && today.equals(f.get("date").getAsString())) left--;
        }
        return Math.max(left, 0);
    }

    /** 0 logged out, 1 logged in, 2 logged in with user_level >= vip_user_level. */
    private static int vipLevel(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return 0;
        return user.get("user_level").getAsInt() >= kefu(c).get("vip_user_level").getAsInt() ? 2 : 1;
    }

    private static JsonObject kefu(ApiServer.Call c) {
        return c.server.db().getAsJsonObject("kefu");
    }

    /** A list of the server's state, made on first use. */
    private static JsonArray list(ApiServer.Call c, String name) {
        if (!c.server.db().has(name)) c.server.db().add(name, new JsonArray());
        return c.server.db().getAsJsonArray(name);
    }
}
