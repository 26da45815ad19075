/*
 * Builds the game Q&A requests. Each starts from the inherited params helper with its api name,
 * adds ids, text and paging (numbers as decimal strings), and calls send with the reply class the
 * callback gets. The listing and detail calls carry page and pagecount; the user centre calls take
 * the uid as a field. Asking parses as BaseItemVo, while answering, liking and solving parse only
 * as BaseVo.
 */
package com.sy277.app.core.source.repository.community.qa;

import com.sy277.app.core.api.ApiRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.qa.BaseItemVo;
import com.sy277.app.core.data.model.community.qa.QAListVo;
import com.sy277.app.core.data.model.community.qa.QaCenterQuestionListVo;
import com.sy277.app.core.data.model.community.qa.QaDetailInfoVo;
import com.sy277.app.core.data.model.community.qa.UserQaCanAnswerInfoVo;
import com.sy277.app.core.data.model.community.qa.UserQaCenterInfoVo;

import java.util.TreeMap;

/**
 * Game Q&A requests: a game's questions, a question with its answers, ask, answer, like, solve,
 * and a user's Q&A centre lists.
 */
public class QaRepository extends ApiRepository {

    public void getGameQaList(int gameid, int page, int pagecount, DataCallback2 callback) {
        TreeMap<String, String> params = params("qa_list");
        params.put("gameid", String.valueOf(gameid));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pagecount));
        send(params, QAListVo.class, callback);
    }

    /**
     * Fetches question qid together with page `page` of its answers, pagecount to a page.
     */
    public void getDetail(int qid, int page, int pagecount, DataCallback2 callback) {
        TreeMap<String, String> params = params("qa_detail");
        params.put("qid", String.valueOf(qid));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pagecount));
        send(params, QaDetailInfoVo.class, callback);
    }

    /**
     * The reply is parsed as BaseItemVo rather than BaseVo, unlike the other writing calls here.
     */
    public void askQuestion(int gameid, String content, DataCallback2 callback) {
        TreeMap<String, String> params = params("qa_ask");
        params.put("gameid", String.valueOf(gameid));
        params.put("content", content);
        send(params, BaseItemVo.class, callback);
    }

    public void addAnswer(int qid, String content, DataCallback2 callback) {
        TreeMap<String, String> params = params("qa_answer");
        params.put("qid", String.valueOf(qid));
        params.put("content", content);
        send(params, BaseVo.class, callback);
    }

    /**
     * Only aid is added to what params returns.
     */
    public void like(int aid, DataCallback2 callback) {
        TreeMap<String, String> params = params("qa_like");
        params.put("aid", String.valueOf(aid));
        send(params, BaseVo.class, callback);
    }

    /**
     * Only qid is added to what params returns.
     */
    public void solve(int qid, DataCallback2 callback) {
        TreeMap<String, String> params = params("qa_solve");
        params.put("qid", String.valueOf(qid));
        send(params, BaseVo.class, callback);
    }

    /**
     * uid is sent as given, not taken from the session here.
     */
    public void getUserQaCanAnswerInfo(int uid, DataCallback2 callback) {
        TreeMap<String, String> params = params("qa_user_can_answer");
        params.put("uid", String.valueOf(uid));
        send(params, UserQaCanAnswerInfoVo.class, callback);
    }

    public void getUserQaCenterInfo(int uid, DataCallback2 callback) {
        TreeMap<String, String> params = params("qa_user_center");
        params.put("uid", String.valueOf(uid));
        send(params, UserQaCenterInfoVo.class, callback);
    }

    /** type 1: the questions the user answered; 2: the user's questions. */
    public void getUserQaList(int type, int uid, int page, int pagecount, DataCallback2 callback) {
        // For example, type 2, uid 5, page 1 and pagecount 10 send "2", "5", "1" and "10". type is
        // not checked to be 1 or 2.
        TreeMap<String, String> params = params("qa_user_list");
        params.put("type", String.valueOf(type));
        params.put("uid", String.valueOf(uid));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pagecount));
        send(params, QaCenterQuestionListVo.class, callback);
    }
}
