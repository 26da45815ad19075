package com.sy277.app.core.source.repository.message;

import com.sy277.app.core.api.ApiRepository;
import com.sy277.app.core.callback.DataCallback2;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.message.InteractiveMessageListVo;
import com.sy277.app.core.data.model.message.MessageListVo;

import java.util.TreeMap;

/**
 * Message centre requests: system messages, interaction messages (paged), customer-service
 * messages, and reading / deleting a system message on the server.
 */
public class MessageRepository extends ApiRepository {

    /** The logged-in user's system messages → MessageListVo. */
    public void requestMessages(DataCallback2 callback) {
        // The list covers the logged-in user only, so no user id is sent.
        send(params("msg_system"), MessageListVo.class, callback);
    }

    /** One page of the logged-in user's interaction messages → InteractiveMessageListVo. */
    public void requestMessagePage(int page, int pageSize, DataCallback2 callback) {
        TreeMap<String, String> params = params("msg_interactive");
        params.put("page", String.valueOf(page));
        // The server's key for the page size is "pagecount".
        params.put("pagecount", String.valueOf(pageSize));
        send(params, InteractiveMessageListVo.class, callback);
    }

    /** Customer-service messages with an id above afterId → MessageListVo. */
    public void requestKefuMessages(int afterId, DataCallback2 callback) {
        TreeMap<String, String> params = params("msg_kefumsg");
        // Pass the largest id already shown so only newer messages come back.
        params.put("id", String.valueOf(afterId));
        send(params, MessageListVo.class, callback);
    }

    /**
     * Marks system message messageId as read on the server → BaseVo.
     */
    public void readMessage(long messageId, DataCallback2 callback) {
        TreeMap<String, String> params = params("msg_read");
        params.put("id", String.valueOf(messageId));
        send(params, BaseVo.class, callback);
    }

    /**
     * Deletes system message messageId on the server → BaseVo.
     */
    public void deleteMessage(int messageId, DataCallback2 callback) {
        TreeMap<String, String> params = params("msg_delete");
        params.put("id", String.valueOf(messageId));
        send(params, BaseVo.class, callback);
    }
}
