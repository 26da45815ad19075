/*
 * Part of the stand-in API server: game Q&A. Data "qa_questions" (qid, gameid, uid, content,
 * add_time, status 1 = solved, verify_status -1 = not approved), "qa_answers" (aid, qid, uid,
 * content, add_time, likes = uids, reward_integral) and "qa_played_games" (uid -> gameids; the
 * games of "game_recharge" count as played too). Only players of a game may answer its
 * questions; an answer earns 10 points, at most 100 a day, and notifies the asker
 * ("message_interactive" type 4).
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static apiserver.ApiServer.err;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.reply;
import static apiserver.UserHandlers.user;

final class QaHandlers {

    private static final int ANSWER_POINTS = 10;
    private static final int DAILY_POINTS = 100;
    /** Games shown in a user's Q&A centre; the rest are counted in more_answer_game_list. */
    private static final int CENTRE_GAMES = 3;

    private QaHandlers() {
    }

    static void register(ApiServer s) {
        s.handle("qa_list", QaHandlers::gameQaList);
        s.handle("qa_detail", QaHandlers::detail);
        s.handle("qa_ask", QaHandlers::ask);
        s.handle("qa_answer", QaHandlers::answer);
        s.handle("qa_like", QaHandlers::like);
        s.handle("qa_solve", QaHandlers::solve);
        s.handle("qa_user_can_answer", QaHandlers::userCanAnswer);
        s.handle("qa_user_center", QaHandlers::userCentre);
        s.handle("qa_user_list", QaHandlers::userList);
        s.handle("qa_user_played_games", QaHandlers::userPlayedGames);
    }

    /** The game (GameInfoVo) with its counts and one page of approved questions, newest first. */
    static JsonObject gameQaList(ApiServer.Call c) {
        JsonObject game = game(c.server, c.intParam("gameid", 0));
        if (game == null) return err("游戏不存在");
        List<JsonObject> questions = new ArrayList<>();
        int answers = 0;
        for (JsonObject q : list(c.server, "qa_questions")) {
            if (q.get("gameid").getAsInt() == game.get("gameid").getAsInt() && approved(q)) {
                questions.add(q);
                answers += answersOf(c.server, q).size();
            }
        }
        questions.sort(Comparator.comparingLong((JsonObject q) -> -q.get("add_time").getAsLong()));
        game.addProperty("question_count", questions.size());
        game.addProperty("answer_count", answers);
        if (!game.has("can_question")) game.addProperty("can_question", 0);
        JsonArray page = new JsonArray();
        for (JsonObject q : page(c, questions)) {
            JsonObject o = question(c.server, q);
            JsonArray first = new JsonArray();
            List<JsonObject> list = answersOf(c.server, q);
            list.sort(Comparator.comparingInt((JsonObject a) -> -a.getAsJsonArray("likes").size()));
            for (int i = 0; i < Math.min(2, list.size()); i++) first.add(answer(c, list.get(i)));
            o.add("answerlist", first);
            page.add(o);
        }
        if (page.size() > 0) game.add("question_list", page);
        return ok(game);
    }

    /** A question (QaDetailInfoVo.DataBean) with one page of its answers, oldest first. */
    static JsonObject detail(ApiServer.Call c) {
        JsonObject q = questionById(c.server, c.intParam("qid", 0));
        JsonObject user = UserHandlers.currentUser(c);
        if (q == null || (!approved(q) && !isUser(user, q))) return err("问题不存在");
        JsonObject game = game(c.server, q.get("gameid").getAsInt());
        JsonObject o = question(c.server, q);
        o.addProperty("gamename", game == null ? "" : game.get("gamename").getAsString());
        o.addProperty("game_type", game == null ? 0 : game.get("game_type").getAsInt());
        o.addProperty("play_count", game == null ? 0 : game.get("play_count").getAsInt());
        o.addProperty("can_question", game != null && game.has("can_question") ? game.get("can_question").getAsInt() : 0);
        o.addProperty("status", q.get("status").getAsInt());
        o.addProperty("can_answer", canAnswer(c.server, user, q));
        boolean solvable = isUser(user, q) && q.get("status").getAsInt() == 0 && !answersOf(c.server, q).isEmpty();
        o.addProperty("can_solve", solvable ? 1 : 0);
        JsonArray answers = new JsonArray();
        for (JsonObject a : page(c, answersOf(c.server, q))) answers.add(answer(c, a));
        if (answers.size() > 0) o.add("answerlist", answers);
        return ok(o);
    }

    /** A new question (5 to 500 characters) on a game that takes questions; data = its qid. */
    static JsonObject ask(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        JsonObject game = game(c.server, c.intParam("gameid", 0));
        if (game == null) return err("游戏不存在");
        if (!game.has("can_question") || game.get("can_question").getAsInt() != 1) return err("该游戏暂不支持提问");
        String content = c.param("content") == null ? "" : c.param("content").trim();
        if (content.length() < 5) return err("问题至少5个字");
        if (content.length() > 500) return err("问题不能超过500字");
        JsonObject q = new JsonObject();
        q.addProperty("qid", nextId(c.server, "qa_questions", "qid"));
        q.addProperty("gameid", game.get("gameid").getAsInt());
        q.addProperty("uid", uid(user));
        q.addProperty("content", content);
        q.addProperty("add_time", now());
        q.addProperty("status", 0);
        q.addProperty("verify_status", 1);
        array(c.server, "qa_questions").add(q);
        return reply("ok", "提问成功", q.get("qid"));
    }

    /** An answer (1 to 100 characters) from a player of the game who did not ask or answer it yet. */
    static JsonObject answer(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        JsonObject q = questionById(c.server, c.intParam("qid", 0));
        if (q == null || !approved(q)) return err("问题不存在");
        switch (canAnswer(c.server, user, q)) {
            case 1:
                break;
            case -2:
                return err("您已经回答过该问题");
            case -1:
                return err("玩过该游戏才能回答哦");
            default:
                return err(isUser(user, q) ? "不能回答自己的问题" : "该问题已解决");
        }
        String content = c.param("content") == null ? "" : c.param("content").trim();
        if (content.isEmpty()) return err("请输入内容");
        if (content.length() > 100) return err("回答不能超过100字");
        long now = now();
        int points = Math.max(0, Math.min(ANSWER_POINTS, DAILY_POINTS - pointsToday(c.server, uid(user))));
        JsonObject a = new JsonObject();
        a.addProperty("aid", nextId(c.server, "qa_answers", "aid"));
        a.addProperty("qid", q.get("qid").getAsInt());
        a.addProperty("uid", uid(user));
        a.addProperty("content", content);
        a.addProperty("add_time", now);
        a.add("likes", new JsonArray());
        a.addProperty("reward_integral", points);
        array(c.server, "qa_answers").add(a);
        if (points > 0) IntegralHandlers.record(c.server, user, points, "问答奖励", "回答问题");
        JsonObject m = new JsonObject();
        m.addProperty("id", nextId(c.server, "message_interactive", "id"));
        m.addProperty("uid", q.get("uid").getAsInt());
        m.addProperty("from_uid", uid(user));
        m.addProperty("type", 4);
        m.addProperty("cid", 0);
        m.addProperty("qid", q.get("qid").getAsInt());
        m.addProperty("content", content);
        m.addProperty("add_time", now);
        array(c.server, "message_interactive").add(m);
        return reply("ok", points > 0 ? "回答成功，获得" + points + "积分" : "回答成功", null);
    }

    /** One like per user and answer. */
    static JsonObject like(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        JsonObject a = null;
        for (JsonObject o : list(c.server, "qa_answers")) {
            if (o.get("aid").getAsInt() == c.intParam("aid", 0)) a = o;
        }
        if (a == null) return err("回答不存在");
        JsonArray likes = a.getAsJsonArray("likes");
        for (JsonElement e : likes) {
            if (e.getAsInt() == uid(user)) return err("您已经赞过了");
        }
        likes.add(uid(user));
        return reply("ok", "点赞成功", null);
    }

    /** The asker marks an answered open question solved. */
    static JsonObject solve(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        JsonObject q = questionById(c.server, c.intParam("qid", 0));
        if (q == null) return err("问题不存在");
        if (!isUser(user, q)) return err("只有提问者可以操作");
        if (q.get("status").getAsInt() == 1) return err("该问题已解决");
        if (answersOf(c.server, q).isEmpty()) return err("还没有人回答");
        q.addProperty("status", 1);
        return reply("ok", "已采纳", null);
    }

    /** The user's card and the open questions of games they played that they may answer, newest first. */
    static JsonObject userCanAnswer(ApiServer.Call c) {
        JsonObject user = target(c);
        if (user == null) return err("用户不存在");
        JsonObject o = new JsonObject();
        o.add("community_info", communityInfo(c.server, uid(user)));
        JsonArray invites = new JsonArray();
        for (JsonObject q : answerable(c.server, user)) {
            JsonObject game = game(c.server, q.get("gameid").getAsInt());
            JsonObject i = new JsonObject();
            i.addProperty("qid", q.get("qid").getAsInt());
            i.addProperty("gameid", q.get("gameid").getAsInt());
            i.addProperty("gamename", game == null ? "" : game.get("gamename").getAsString());
            i.addProperty("gameicon", game == null ? "" : game.get("gameicon").getAsString());
            i.addProperty("content", q.get("content").getAsString());
            i.addProperty("add_time", q.get("add_time").getAsLong());
            i.addProperty("a_count", answersOf(c.server, q).size());
            invites.add(i);
        }
        o.add("answer_invite_list", invites);
        return ok(o);
    }

    /** The user's card, the played games with questions to answer and the questions they answered. */
    static JsonObject userCentre(ApiServer.Call c) {
        JsonObject user = target(c);
        if (user == null) return err("用户不存在");
        Set<Integer> gameids = new LinkedHashSet<>();
        for (JsonObject q : answerable(c.server, user)) gameids.add(q.get("gameid").getAsInt());
        JsonArray games = new JsonArray();
        for (int gameid : gameids) {
            JsonObject game = game(c.server, gameid);
            if (game != null && games.size() < CENTRE_GAMES) games.add(game);
        }
        JsonObject o = new JsonObject();
        o.add("community_info", communityInfo(c.server, uid(user)));
        o.add("can_answer_game_list", games);
        o.addProperty("more_answer_game_list", Math.max(0, gameids.size() - games.size()));
        JsonArray answered = new JsonArray();
        for (JsonObject q : answeredBy(c.server, uid(user))) answered.add(centreQuestion(c.server, q, uid(user), 1));
        o.add("user_answer_question_list", answered);
        return ok(o);
    }

    /** type 1: one page of the questions the user answered (latest answer first); 2: their questions. */
    static JsonObject userList(ApiServer.Call c) {
        JsonObject user = target(c);
        if (user == null) return err("用户不存在");
        int uid = uid(user);
        int type = c.intParam("type", 1);
        List<JsonObject> questions;
        if (type == 1) {
            questions = answeredBy(c.server, uid);
        } else {
            boolean self = isUser(UserHandlers.currentUser(c), user);
            questions = new ArrayList<>();
            for (JsonObject q : list(c.server, "qa_questions")) {
                if (q.get("uid").getAsInt() == uid && (self || approved(q))) questions.add(q);
            }
            questions.sort(Comparator.comparingLong((JsonObject q) -> -q.get("add_time").getAsLong()));
        }
        JsonArray out = new JsonArray();
        for (JsonObject q : page(c, questions)) out.add(centreQuestion(c.server, q, uid, type));
        return ok(out.size() == 0 ? null : out);
    }

    /** One page of the games the user played (GameInfoVo), most played first. */
    static JsonObject userPlayedGames(ApiServer.Call c) {
        JsonObject user = target(c);
        if (user == null) return err("用户不存在");
        List<JsonObject> games = new ArrayList<>();
        for (int gameid : played(c.server, uid(user))) {
            JsonObject game = game(c.server, gameid);
            if (game != null) games.add(game);
        }
        games.sort(Comparator.comparingInt((JsonObject g) -> -g.get("play_count").getAsInt()));
        JsonArray out = new JsonArray();
        for (JsonObject g : page(c, games)) out.add(g);
        return ok(out.size() == 0 ? null : out);
    }

    // ---- helpers ----

    /** 1 may answer, -2 answered already, -1 did not play the game, 0 not logged in / own / solved. */
    private static int canAnswer(ApiServer server, JsonObject user, JsonObject q) {
        if (user == null || isUser(user, q) || q.get("status").getAsInt() == 1) return 0;
        for (JsonObject a : answersOf(server, q)) {
            if (a.get("uid").getAsInt() == uid(user)) return -2;
        }
        return played(server, uid(user)).contains(q.get("gameid").getAsInt()) ? 1 : -1;
    }

    /** The approved open questions the user may answer, newest first. */
    private static List<JsonObject> answerable(ApiServer server, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : list(server, "qa_questions")) {
            if (approved(q) && canAnswer(server, user, q) == 1) out.add(q);
        }
        out.sort(Comparator.comparingLong((JsonObject q) -> -q.get("add_time").getAsLong()));
        return out;
    }

    /** The questions uid answered, by their latest answer first. */
    private static List<JsonObject> answeredBy(ApiServer server, int uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : list(server, "qa_questions")) {
            if (approved(q) && lastAnswerTime(server, q, uid) > 0) out.add(q);
        }
        out.sort(Comparator.comparingLong((JsonObject q) -> -lastAnswerTime(server, q, uid)));
        return out;
    }

    /** UserQaCenterInfoVo.QaCenterQuestionVo of q; type 1 carries uid's answer time and points. */
    private static JsonObject centreQuestion(ApiServer server, JsonObject q, int uid, int type) {
        JsonObject game = game(server, q.get("gameid").getAsInt());
        JsonObject o = new JsonObject();
        o.addProperty("qid", q.get("qid").getAsInt());
        o.addProperty("gameid", q.get("gameid").getAsInt());
        o.addProperty("gamename", game == null ? "" : game.get("gamename").getAsString());
        o.addProperty("gameicon", game == null ? "" : game.get("gameicon").getAsString());
        o.addProperty("content", q.get("content").getAsString());
        o.addProperty("add_time", q.get("add_time").getAsLong());
        o.addProperty("a_count", answersOf(server, q).size());
        o.addProperty("verify_status", q.get("verify_status").getAsInt());
        int points = 0;
        if (type == 1) {
            o.addProperty("last_answer_time", lastAnswerTime(server, q, uid));
            for (JsonObject a : answersOf(server, q)) {
                if (a.get("uid").getAsInt() == uid) points += a.get("reward_integral").getAsInt();
            }
        }
        o.addProperty("reward_integral", points);
        return o;
    }

    private static long lastAnswerTime(ApiServer server, JsonObject q, int uid) {
        long t = 0;
        for (JsonObject a : answersOf(server, q)) {
            if (a.get("uid").getAsInt() == uid) t = Math.max(t, a.get("add_time").getAsLong());
        }
        return t;
    }

    /** The common part of QuestionInfoVo and QaDetailInfoVo.DataBean. */
    private static JsonObject question(ApiServer server, JsonObject q) {
        JsonObject o = new JsonObject();
        o.addProperty("qid", q.get("qid").getAsInt());
        o.addProperty("uid", q.get("uid").getAsInt());
        o.addProperty("gameid", q.get("gameid").getAsInt());
        o.addProperty("content", q.get("content").getAsString());
        o.addProperty("add_time", q.get("add_time").getAsLong());
        o.addProperty("a_count", answersOf(server, q).size());
        o.add("community_info", communityInfo(server, q.get("uid").getAsInt()));
        return o;
    }

    /** AnswerInfoVo of a, me_like for the request's user. */
    private static JsonObject answer(ApiServer.Call c, JsonObject a) {
        JsonObject user = UserHandlers.currentUser(c);
        JsonArray likes = a.getAsJsonArray("likes");
        boolean mine = false;
        for (JsonElement e : likes) mine |= user != null && e.getAsInt() == uid(user);
        JsonObject o = new JsonObject();
        o.addProperty("aid", a.get("aid").getAsInt());
        o.addProperty("qid", a.get("qid").getAsInt());
        o.addProperty("uid", a.get("uid").getAsInt());
        o.addProperty("content", a.get("content").getAsString());
        o.addProperty("add_time", a.get("add_time").getAsLong());
        o.addProperty("like_count", likes.size());
        o.addProperty("me_like", mine ? 1 : 0);
        o.addProperty("reward_integral", a.get("reward_integral").getAsInt());
        o.add("community_info", communityInfo(c.server, a.get("uid").getAsInt()));
        return o;
    }

    /** CommunityInfoVo of uid with its comment and Q&A counters. */
    private static JsonObject communityInfo(ApiServer server, int uid) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", uid);
        JsonObject user = user(server, uid);
        if (user != null) {
            o.addProperty("user_nickname", user.get("user_nickname").getAsString());
            o.addProperty("user_icon", server.url(user.get("user_icon").getAsString()));
            o.addProperty("user_level", user.get("user_level").getAsInt());
        }
        int comments = 0, praised = 0, questions = 0, answers = 0;
        for (JsonObject cm : list(server, "comments")) {
            if (cm.get("uid").getAsInt() == uid) {
                comments++;
                if (cm.has("likes")) praised += cm.getAsJsonArray("likes").size();
            }
        }
        for (JsonObject q : list(server, "qa_questions")) {
            if (q.get("uid").getAsInt() == uid && approved(q)) questions++;
        }
        for (JsonObject a : list(server, "qa_answers")) {
            if (a.get("uid").getAsInt() == uid) {
                answers++;
                praised += a.getAsJsonArray("likes").size();
            }
        }
        o.addProperty("comment_count", comments);
        o.addProperty("be_praised_count", praised);
        o.addProperty("question_verify_count", questions);
        o.addProperty("answer_verify_count", answers);
        return o;
    }

    /** The games uid played: data "qa_played_games" and the games they paid in ("game_recharge"). */
    private static Set<Integer> played(ApiServer server, int uid) {
        Set<Integer> out = new LinkedHashSet<>();
        JsonObject playedMap = server.db().getAsJsonObject("qa_played_games");
        if (playedMap != null && playedMap.has(String.valueOf(uid))) {
            for (JsonElement e : playedMap.getAsJsonArray(String.valueOf(uid))) out.add(e.getAsInt());
        }
        JsonObject recharge = server.db().getAsJsonObject("game_recharge");
        if (recharge != null && recharge.has(String.valueOf(uid))) {
            for (String gameid : recharge.getAsJsonObject(String.valueOf(uid)).keySet()) out.add(Integer.parseInt(gameid));
        }
        return out;
    }

    /** Points uid earned by answers given today. */
    private static int pointsToday(ApiServer server, int uid) {
        LocalDate today = LocalDate.now();
        int sum = 0;
        for (JsonObject a : list(server, "qa_answers")) {
            LocalDate day = java.time.Instant.ofEpochSecond(a.get("add_time").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
            if (a.get("uid").getAsInt() == uid && day.equals(today)) sum += a.get("reward_integral").getAsInt();
        }
        return sum;
    }

    /** The answers to q, oldest first. */
    private static List<JsonObject> answersOf(ApiServer server, JsonObject q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : list(server, "qa_answers")) {
            if (a.get("qid").getAsInt() == q.get("qid").getAsInt()) out.add(a);
        }
        out.sort(Comparator.comparingLong((JsonObject a) -> a.get("add_time").getAsLong()));
        return out;
    }

    /** The request's target user: param uid, or the logged-in user when it is 0. */
    private static JsonObject target(ApiServer.Call c) {
        int uid = c.intParam("uid", 0);
        return uid == 0 ? UserHandlers.currentUser(c) : user(c.server, uid);
    }

    /** One page (page from 1, pagecount) of list. */
    private static List<JsonObject> page(ApiServer.Call c, List<JsonObject> list) {
        int page = Math.max(1, c.intParam("page", 1));
        int count = Math.max(1, c.intParam("pagecount", 12));
        int from = Math.min(list.size(), (page - 1) * count);
        return list.subList(from, Math.min(list.size(), from + count));
    }

    private static boolean approved(JsonObject q) {
        return q.get("verify_status").getAsInt() != -1;
    }

    /** Whether user is the owner (uid) of o. */
    private static boolean isUser(JsonObject user, JsonObject o) {
        return user != null && uid(user) == o.get("uid").getAsInt();
    }

    private static int uid(JsonObject user) {
        return user.get("uid").getAsInt();
    }

    private static JsonObject questionById(ApiServer server, int qid) {
        for (JsonObject q : list(server, "qa_questions")) {
            if (q.get("qid").getAsInt() == qid) return q;
        }
        return null;
    }

    /** The game with its urls, or null. */
    private static JsonObject game(ApiServer server, int gameid) {
        for (JsonObject g : list(server, "games")) {
            if (g.get("gameid").getAsInt() == gameid) return server.withUrls(g).getAsJsonObject();
        }
        return null;
    }

    private static int nextId(ApiServer server, String name, String field) {
        int max = 0;
        for (JsonObject o : list(server, name)) max = Math.max(max, o.get(field).getAsInt());
        return max + 1;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** The array of data name, made on first use. */
    private static JsonArray array(ApiServer server, String name) {
        if (!server.db().has(name)) server.db().add(name, new JsonArray());
        return server.db().getAsJsonArray(name);
    }

    private static List<JsonObject> list(ApiServer server, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(server, name)) out.add(e.getAsJsonObject());
        return out;
    }
}
