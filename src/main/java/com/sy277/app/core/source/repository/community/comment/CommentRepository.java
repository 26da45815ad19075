/*
 * Sends comment requests through the inherited params helper and send. postComment reads each
 * photo file, Base64-encodes it under upload_picN, and keeps these fields in uploads for the
 * length of its send call. getHeaders adds them to the base map while they are set. Every other
 * method builds a plain field map, with ids and paging as decimal strings, and names the reply
 * class the callback gets.
 */
package com.sy277.app.core.source.repository.community.comment;

import android.util.Base64;

import com.sy277.app.core.api.ApiRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.comment.CommentInfoVo;
import com.sy277.app.core.data.model.community.comment.ReplyListVo;
import com.sy277.app.core.data.model.community.comment.UserCommentInfoVo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Comment requests: write/edit a review with photos, its detail and replies, likes, and a
 * user's comment centre. Photos go as extra form fields upload_pic1..N (Base64 of the file).
 */
public class CommentRepository extends ApiRepository {

    /** Extra form fields of the request being sent (the photos), else null. */
    private Map<String, String> uploads;

    /**
     * Returns the base class's map with the photo fields added while postComment's send is
     * running. At any other time it is the base map unchanged.
     */
    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> fields = super.getHeaders();
        if (uploads != null) fields.putAll(uploads);
        return fields;
    }

    /** cid: the comment edited, or empty for a new one. */
    public void postComment(String gameid, String content, String cid, List<File> photos, DataCallback2 callback) {
        TreeMap<String, String> params = params("comment_add");
        params.put("gameid", gameid);
        params.put("content", content);
        // A null or empty cid leaves the field out, so a new comment is sent with no cid.
        if (cid != null && !cid.isEmpty()) params.put("cid", cid);
        Map<String, String> files = new HashMap<>();
        try {
            // Two photos give upload_pic1 and upload_pic2. A null or empty list gives none, and
            // pic_count below is then "0".
            for (int i = 0; photos != null && i < photos.size(); i++) {
                byte[] bytes = Files.readAllBytes(photos.get(i).toPath());
                files.put("upload_pic" + (i + 1), Base64.encodeToString(bytes, Base64.NO_WRAP));
            }
        } catch (IOException e) {
            // One unreadable file stops the whole post. The callback, if there is one, gets the
            // exception message and nothing is sent.
            if (callback != null) callback.onFailure(e.getMessage());
            return;
        }
        params.put("pic_count", String.valueOf(files.size()));
        // uploads is set just before send and cleared in finally. The photo fields are therefore
        // present only while this send call runs, and they are cleared even if send throws.
        uploads = files;
        try {
            send(params, BaseVo.class, callback);
        } finally {
            uploads = null;
        }
    }

    public void deleteCommentPic(String cid, String picId, DataCallback2 callback) {
        TreeMap<String, String> params = params("comment_pic_delete");
        params.put("cid", cid);
        params.put("pic_id", picId);
        send(params, BaseVo.class, callback);
    }

    /** The comment (for editing), with all its pictures. */
    public void getCommentInfo(String cid, DataCallback2 callback) {
        TreeMap<String, String> params = params("comment_info");
        // A null cid is sent as an empty string rather than left out.
        params.put("cid", cid == null ? "" : cid);
        send(params, CommentInfoVo.class, callback);
    }

    /** The comment with page `page` of its replies in reply_list. */
    public void getComments(int cid, int page, int pageCount, DataCallback2 callback) {
        TreeMap<String, String> params = params("comment_detail");
        params.put("cid", String.valueOf(cid));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, CommentInfoVo.class, callback);
    }

    public void getReplies(int cid, int page, int pageCount, DataCallback2 callback) {
        TreeMap<String, String> params = params("comment_reply_list");
        params.put("cid", String.valueOf(cid));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, ReplyListVo.class, callback);
    }

    /** replyId: the reply answered, 0 for the comment itself. */
    public void reply(int cid, String content, int replyId, DataCallback2 callback) {
        TreeMap<String, String> params = params("comment_reply");
        params.put("cid", String.valueOf(cid));
        params.put("content", content);
        // For example, replyId 0 sends an empty relative_to and 57 sends "57".
        params.put("relative_to", replyId == 0 ? "" : String.valueOf(replyId));
        send(params, BaseVo.class, callback);
    }

    /** Likes a reply. */
    public void likeReply(int rid, DataCallback2 callback) {
        TreeMap<String, String> params = params("comment_reply_like");
        params.put("rid", String.valueOf(rid));
        send(params, BaseVo.class, callback);
    }

    /** Likes a comment. */
    public void likeComment(int cid, DataCallback2 callback) {
        TreeMap<String, String> params = params("comment_like");
        params.put("cid", String.valueOf(cid));
        send(params, BaseVo.class, callback);
    }

    public void getUserCommentList(int userId, int page, int pageCount, DataCallback2 callback) {
        TreeMap<String, String> params = params("user_comment_list");
        params.put("user_id", String.valueOf(userId));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, UserCommentInfoVo.class, callback);
    }
}
