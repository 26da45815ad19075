/*
 * Part of the stand-in API server: game reviews beyond the game detail page (GameDetailHandlers
 * serves comment_list, comment_like and comment_reply). Works on the same data "comments":
 * each {cid, gameid, uid, content, add_time, likes [uid], replies [{rid, uid, to_uid, content,
 * reply_time, likes [uid]}], pics [{pic_id, pic_path, high_pic_path, size}]}.
 * Photos come as form fields upload_pic1..N (Base64 of the file bytes); the server keeps their
 * size and answers a generated picture under files/comment_pic_<id>.png.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import static apiserver.ApiServer.err;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.reply;
import static apiserver.UserHandlers.uid;
import static apiserver.UserHandlers.user;
import static apiserver.UserHandlers.communityInfo;

final class CommentHandlers {

    private static final int MAX_CONTENT = 500;
    private static final int MAX_PICS = 6;

    private CommentHandlers() {
    }

    static void register(ApiServer s) {
        s.handle("comment_add", CommentHandlers::addComment);
        s.handle("comment_pic_delete", CommentHandlers::deletePic);
        s.handle("comment_info", CommentHandlers::commentInfo);
        s.handle("comment_detail", CommentHandlers::commentDetail);
        s.handle("comment_reply_list", CommentHandlers::replyList);
        s.handle("comment_reply_like", CommentHandlers::likeReply);
        s.handle("user_comment_list", CommentHandlers::userCommentList);
    }

    /** A new review of gameid, or (cid) an edit of the caller's own review; photos are added. */
    static JsonObject addComment(ApiServer.Call c) {
        int uid = uid(c);
        if (uid == 0) return err("请先登录");
        String content = c.param("content") == null ? "" : c.param("content").trim();
        if (content.isEmpty()) return err("请输入点评内容");
        if (content.length() > MAX_CONTENT) return err("点评内容不能超过" + MAX_CONTENT + "字");
        List<byte[]> photos = new ArrayList<>();
        for (int i = 1; c.fields.containsKey("upload_pic" + i); i++) {
            try {
                photos.add(Base64.getDecoder().decode(c.fields.get("upload_pic" + i)));
            } catch (IllegalArgumentException e) {
                return err("第" + i + "张图片上传失败");
            }
        }
        if (photos.size() != c.intParam("pic_count", 0)) return err("图片上传失败");

        JsonObject comment;
        String cid = c.param("cid");
        if (cid != null && !cid.isEmpty()) {
            comment = comment(c.server, c.intParam("cid", 0));
            if (comment == null) return err("点评不存在");
            if (comment.get("uid").getAsInt() != uid) return err("只能修改自己的点评");
            if (array(comment, "pics").size() + photos.size() > MAX_PICS) return err("最多只能上传" + MAX_PICS + "张图片");
            comment.addProperty("content", content);
        } else {
            int gameid = c.intParam("gameid", 0);
            if (GameDetailHandlers.game(c.server, gameid) == null) return err("游戏不存在");
            if (photos.size() > MAX_PICS) return err("最多只能上传" + MAX_PICS + "张图片");
            int maxCid = 0;
            for (JsonElement e : comments(c.server)) maxCid = Math.max(maxCid, e.getAsJsonObject().get("cid").getAsInt());
            comment = new JsonObject();
            comment.addProperty("cid", maxCid + 1);
            comment.addProperty("gameid", gameid);
            comment.addProperty("uid", uid);
            comment.addProperty("content", content);
            comment.addProperty("add_time", System.currentTimeMillis() / 1000);
            comment.add("likes", new JsonArray());
            comment.add("replies", new JsonArray());
            comments(c.server).add(comment);
        }
        int picId = 0;
        for (JsonElement e : comments(c.server)) {
            for (JsonElement p : array(e.getAsJsonObject(), "pics")) picId = Math.max(picId, p.getAsJsonObject().get("pic_id").getAsInt());
        }
        for (byte[] photo : photos) {
            picId++;
            JsonObject pic = new JsonObject();
            pic.addProperty("pic_id", picId);
            pic.addProperty("pic_path", "{base}files/comment_pic_" + picId + ".png");
            pic.addProperty("high_pic_path", "{base}files/comment_pic_" + picId + ".png");
            pic.addProperty("size", photo.length);
            array(comment, "pics").add(pic);
        }
        JsonObject data = new JsonObject();
        data.addProperty("cid", comment.get("cid").getAsInt());
        return reply("ok", "提交成功", data);
    }

    /** Removes picture pic_id from the caller's review cid. */
    static JsonObject deletePic(ApiServer.Call c) {
        int uid = uid(c);
        if (uid == 0) return err("请先登录");
        JsonObject comment = comment(c.server, c.intParam("cid", 0));
        if (comment == null) return err("点评不存在");
        if (comment.get("uid").getAsInt() != uid) return err("只能修改自己的点评");
        JsonArray pics = array(comment, "pics");
        for (int i = 0; i < pics.size(); i++) {
            if (String.valueOf(pics.get(i).getAsJsonObject().get("pic_id").getAsInt()).equals(c.param("pic_id"))) {
                pics.remove(i);
                return reply("ok", "删除成功", null);
            }
        }
        return err("图片不存在");
    }

    /** The review cid with all its replies. */
    static JsonObject commentInfo(ApiServer.Call c) {
        JsonObject comment = comment(c.server, c.intParam("cid", 0));
        if (comment == null) return err("点评不存在");
        return ok(commentOut(c.server, comment, uid(c), 1, Integer.MAX_VALUE));
    }

    /** The review cid with page (page, pagecount) of its replies, newest first. */
    static JsonObject commentDetail(ApiServer.Call c) {
        JsonObject comment = comment(c.server, c.intParam("cid", 0));
        if (comment == null) return err("点评不存在");
        return ok(commentOut(c.server, comment, uid(c), c.intParam("page", 1), Math.max(1, c.intParam("pagecount", 12))));
    }

    /** Page (page, pagecount) of review cid's replies; no data past the last page. */
    static JsonObject replyList(ApiServer.Call c) {
        JsonObject comment = comment(c.server, c.intParam("cid", 0));
        if (comment == null) return err("点评不存在");
        JsonArray page = replies(c.server, comment, uid(c), c.intParam("page", 1), Math.max(1, c.intParam("pagecount", 12)));
        return ok(page.size() == 0 ? JsonNull.INSTANCE : page);
    }

    static JsonObject likeReply(ApiServer.Call c) {
        int uid = uid(c);
        if (uid == 0) return err("请先登录");
        for (JsonElement e : comments(c.server)) {
            for (JsonElement r : array(e.getAsJsonObject(), "replies")) {
                JsonObject reply = r.getAsJsonObject();
                if (reply.get("rid").getAsInt() != c.intParam("rid", 0)) continue;
                JsonArray likes = array(reply, "likes");
                if (likes.contains(new JsonPrimitive(uid))) return err("您已赞过");
                likes.add(uid);
                return reply("ok", "点赞成功", null);
            }
        }
        return err("回复不存在");
    }

    /**
     * User user_id's (0: the caller's) community card and page (page, pagecount) of their
     * reviews, newest first; list is left out past the last page.
     */
    static JsonObject userCommentList(ApiServer.Call c) {
        int viewer = uid(c);
        int userId = c.intParam("user_id", 0);
        if (userId == 0) userId = viewer;
        if (user(c.server, userId) == null) return err("用户不存在");
        List<JsonObject> mine = new ArrayList<>();
        int praised = 0;
        for (JsonElement e : comments(c.server)) {
            JsonObject comment = e.getAsJsonObject();
            if (comment.get("uid").getAsInt() == userId) {
                mine.add(comment);
                praised += array(comment, "likes").size();
            }
            for (JsonElement r : array(comment, "replies")) {
                if (r.getAsJsonObject().get("uid").getAsInt() == userId) praised += array(r.getAsJsonObject(), "likes").size();
            }
        }
        mine.sort(Comparator.comparingLong((JsonObject o) -> o.get("add_time").getAsLong()).reversed());
        JsonObject info = communityInfo(c.server, userId);
        info.addProperty("comment_count", mine.size());
        info.addProperty("be_praised_count", praised);

        int page = c.intParam("page", 1);
        int count = Math.max(1, c.intParam("pagecount", 12));
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (page - 1) * count); i < Math.min(mine.size(), page * count); i++) {
            list.add(commentOut(c.server, mine.get(i), viewer, 1, 0));
        }
        JsonObject data = new JsonObject();
        data.add("community_info", info);
        if (list.size() > 0) data.add("list", list);
        return ok(data);
    }

    // ---- data ----

    private static JsonArray comments(ApiServer server) {
        return array(server.db(), "comments");
    }

    private static JsonObject comment(ApiServer server, int cid) {
        for (JsonElement e : comments(server)) {
            if (e.getAsJsonObject().get("cid").getAsInt() == cid) return e.getAsJsonObject();
        }
        return null;
    }

    /** A review as CommentInfoVo.DataBean for viewer uid, with page (page, count) of its replies. */
    private static JsonObject commentOut(ApiServer server, JsonObject comment, int uid, int page, int count) {
        JsonObject o = new JsonObject();
        int gameid = comment.get("gameid").getAsInt();
        JsonObject game = GameDetailHandlers.game(server, gameid);
        o.addProperty("cid", comment.get("cid").getAsInt());
        o.addProperty("uid", comment.get("uid").getAsInt());
        o.addProperty("gameid", gameid);
        if (game != null) {
            o.addProperty("gamename", game.get("gamename").getAsString());
            o.addProperty("gameicon", server.url(game.get("gameicon").getAsString()));
        }
        o.addProperty("content", comment.get("content").getAsString());
        o.addProperty("add_time", comment.get("add_time").getAsLong());
        JsonArray likes = array(comment, "likes");
        o.addProperty("like_count", likes.size());
        o.addProperty("me_like", uid != 0 && likes.contains(new JsonPrimitive(uid)) ? 1 : 0);
        o.addProperty("reply_count", array(comment, "replies").size());
        o.add("reply_list", replies(server, comment, uid, page, count));
        o.add("pics", server.withUrls(array(comment, "pics")));
        o.add("community_info", communityInfo(server, comment.get("uid").getAsInt()));
        return o;
    }

    /** Page (page, count) of a review's replies as ReplyInfoVo, newest first. */
    private static JsonArray replies(ApiServer server, JsonObject comment, int uid, int page, int count) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(comment, "replies")) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparingLong((JsonObject r) -> r.get("reply_time").getAsLong()).reversed());
        JsonArray out = new JsonArray();
        long from = Math.max(0, (long) (page - 1) * count);
        for (long i = from; i < Math.min(list.size(), from + count); i++) {
            JsonObject r = list.get((int) i);
            JsonObject ro = new JsonObject();
            ro.addProperty("rid", r.get("rid").getAsInt());
            ro.addProperty("cid", comment.get("cid").getAsInt());
            ro.addProperty("uid", r.get("uid").getAsInt());
            ro.addProperty("content", r.get("content").getAsString());
            ro.addProperty("reply_time", r.get("reply_time").getAsLong());
            JsonArray likes = array(r, "likes");
            ro.addProperty("like_count", likes.size());
            ro.addProperty("me_like", uid != 0 && likes.contains(new JsonPrimitive(uid)) ? 1 : 0);
            ro.add("community_info", communityInfo(server, r.get("uid").getAsInt()));
            int toUid = r.has("to_uid") ? r.get("to_uid").getAsInt() : 0;
            if (toUid != 0) ro.add("to_community_info", communityInfo(server, toUid));
            out.add(ro);
        }
        return out;
    }

    private static JsonArray array(JsonObject o, String name) {
        if (!o.has(name)) o.add(name, new JsonArray());
        return o.getAsJsonArray(name);
    }
}
