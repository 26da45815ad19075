/*
 * Passes each comment-screen request straight to CommentRepository, from posting a review with
 * photos to paging replies and liking. Results come back only through the given DataCallback2. A
 * call made while mRepository is null does nothing, so its callback is never invoked.
 */
package com.sy277.app.core.vm.community.comment;

import android.app.Application;

import androidx.annotation.NonNull;

import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.source.repository.community.comment.CommentRepository;
import com.sy277.app.core.vm.BaseViewModel;

import java.io.File;
import java.util.List;

/**
 * Comment screens: write a review, comment detail with replies, a user's comment centre.
 */
public class CommentViewModel extends BaseViewModel<CommentRepository> {

    public CommentViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * photos is handed to the repository as given, together with cid.
     */
    public void postComment(String gameid, String content, String cid, List<File> photos, DataCallback2 callback) {
        if (mRepository != null) mRepository.postComment(gameid, content, cid, photos, callback);
    }

    public void deleteCommentPic(String cid, String picId, DataCallback2 callback) {
        if (mRepository != null) mRepository.deleteCommentPic(cid, picId, callback);
    }

    public void getCommentInfo(String cid, DataCallback2 callback) {
        if (mRepository != null) mRepository.getCommentInfo(cid, callback);
    }

    /**
     * getComments and getReplies take the same comment id and paging values but call different
     * repository methods.
     */
    public void getComments(int cid, int page, int pageCount, DataCallback2 callback) {
        if (mRepository != null) mRepository.getComments(cid, page, pageCount, callback);
    }

    public void getReplies(int cid, int page, int pageCount, DataCallback2 callback) {
        if (mRepository != null) mRepository.getReplies(cid, page, pageCount, callback);
    }

    public void reply(int cid, String content, int replyId, DataCallback2 callback) {
        if (mRepository != null) mRepository.reply(cid, content, replyId, callback);
    }

    /** Likes reply rid. */
    public void like(int rid, DataCallback2 callback) {
        // like goes to likeReply with a reply id, while praise and likeComment both go to
        // likeComment with a comment id.
        if (mRepository != null) mRepository.likeReply(rid, callback);
    }

    /** Likes comment cid (the detail page's button). */
    public void praise(int cid, DataCallback2 callback) {
        if (mRepository != null) mRepository.likeComment(cid, callback);
    }

    /**
     * Makes the same repository call as praise, so either one likes comment cid.
     */
    public void likeComment(int cid, DataCallback2 callback) {
        if (mRepository != null) mRepository.likeComment(cid, callback);
    }

    /**
     * Pages through the comments written by userId, for the comment centre.
     */
    public void getUserCommentList(int userId, int page, int pageCount, DataCallback2 callback) {
        if (mRepository != null) mRepository.getUserCommentList(userId, page, pageCount, callback);
    }
}
