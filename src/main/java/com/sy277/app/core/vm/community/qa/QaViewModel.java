/*
 * Forwards the Q&A screens' requests to QaRepository: a game's question list, question detail with
 * answers, asking, answering, liking, marking solved, and a user's Q&A centre. Each result is
 * answered through a typed DataCallback2. Every method returns without calling back when
 * mRepository is null.
 */
package com.sy277.app.core.vm.community.qa;

import android.app.Application;

import androidx.annotation.NonNull;

import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.qa.BaseItemVo;
import com.sy277.app.core.data.model.community.qa.QAListVo;
import com.sy277.app.core.data.model.community.qa.QaCenterQuestionListVo;
import com.sy277.app.core.data.model.community.qa.QaDetailInfoVo;
import com.sy277.app.core.data.model.community.qa.UserQaCanAnswerInfoVo;
import com.sy277.app.core.data.model.community.qa.UserQaCenterInfoVo;
import com.sy277.app.core.source.repository.community.qa.QaRepository;
import com.sy277.app.core.vm.BaseViewModel;

/**
 * Game Q&A and a user's Q&A centre.
 */
public class QaViewModel extends BaseViewModel<QaRepository> {

    public QaViewModel(@NonNull Application application) {
        super(application);
    }

    /** One page of a game's questions, with the game's header data. */
    public void requestQaList(int gameid, int page, int pagecount, DataCallback2<QAListVo> callback) {
        // The null check sits only here, so getGameQaList, which routes through this method, gets
        // the same guard.
        if (mRepository != null) mRepository.getGameQaList(gameid, page, pagecount, callback);
    }

    public void getGameQaList(int gameid, int page, int pagecount, DataCallback2<QAListVo> callback) {
        // Delegates to requestQaList, so both names reach the repository's getGameQaList with the
        // same arguments.
        requestQaList(gameid, page, pagecount, callback);
    }

    public void getDetail(int qid, int page, int pagecount, DataCallback2<QaDetailInfoVo> callback) {
        // The detail of question qid and its answers are paged by page and pagecount.
        if (mRepository != null) mRepository.getDetail(qid, page, pagecount, callback);
    }

    /**
     * The new question comes back as a BaseItemVo, while answering, liking and solving return a
     * plain BaseVo.
     */
    public void askQuestion(int gameid, String content, DataCallback2<BaseItemVo> callback) {
        if (mRepository != null) mRepository.askQuestion(gameid, content, callback);
    }

    public void addAnswer(int qid, String content, DataCallback2<BaseVo> callback) {
        if (mRepository != null) mRepository.addAnswer(qid, content, callback);
    }

    /** Likes answer aid. */
    public void like(int aid, DataCallback2<BaseVo> callback) {
        if (mRepository != null) mRepository.like(aid, callback);
    }

    /** The asker marks question qid solved. */
    public void solve(int qid, DataCallback2<BaseVo> callback) {
        if (mRepository != null) mRepository.solve(qid, callback);
    }

    /**
     * Loads UserQaCanAnswerInfoVo for user uid; the centre header comes from getUserQaCenterInfo
     * instead.
     */
    public void getUserQaCanAnswerInfo(int uid, DataCallback2<UserQaCanAnswerInfoVo> callback) {
        if (mRepository != null) mRepository.getUserQaCanAnswerInfo(uid, callback);
    }

    public void getUserQaCenterInfo(int uid, DataCallback2<UserQaCenterInfoVo> callback) {
        if (mRepository != null) mRepository.getUserQaCenterInfo(uid, callback);
    }

    /** type 1: the questions the user answered; 2: the user's questions. */
    public void getUserQaList(int type, int uid, int page, int pagecount, DataCallback2<QaCenterQuestionListVo> callback) {
        // type is forwarded unchecked, so values other than 1 and 2 reach the repository as given.
        if (mRepository != null) mRepository.getUserQaList(type, uid, page, pagecount, callback);
    }
}
