/*
 * Each call fills a TreeMap with the api name under "api" plus its fields. It passes the map to
 * the inherited send along with the reply class, and the parsed reply goes to the callback.
 */
package com.sy277.app.core.remote.repository.kefu;

import com.sy277.app.core.api.ApiRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.kefu.FeedBackTypeListVo;

import java.util.TreeMap;

/** Feedback: send one, and how many the user may still send today. */
public class FeedBackApi extends ApiRepository {

    /** type is the feedback kind "1" to "4". */
    public void submitFeedback(String content, String contact, String type, DataCallback2 callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "feedback_submit");
        params.put("content", content);
        params.put("contact", contact);
        params.put("type", type);
        send(params, BaseVo.class, callback);
    }

    /**
     * The reply is parsed as FeedBackTypeListVo, though the api sent is feedback_count.
     */
    public void loadFeedbackTypes(DataCallback2 callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "feedback_count");
        send(params, FeedBackTypeListVo.class, callback);
    }
}
