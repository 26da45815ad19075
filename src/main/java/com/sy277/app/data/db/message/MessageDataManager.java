package com.sy277.app.data.db.message;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.sy277.app.core.data.model.message.MessageInfoVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.user.UserManager;

import java.util.List;

/**
 * The stored messages of the logged-in user (uid -1 when logged out), by category (msgType).
 */
public class MessageDataManager {

    private static final MessageDataManager INSTANCE = new MessageDataManager();

    private MessageDataManager() {
    }

    public static MessageDataManager getInstance() {
        return INSTANCE;
    }

    /** The current user's messages of msgType, newest first. */
    public List<MessageData> queryByType(int msgType) {
        // The uid filter keeps each login's messages apart. While logged out, uid -1 selects only
        // messages saved while logged out.
        return SQLite.select().from(MessageData.class)
                .where(MessageDataTable.UID.eq(currentUid()), MessageDataTable.MSG_TYPE.eq(msgType))
                .orderBy(OrderBy.fromNameAlias(NameAlias.of("time")).descending())
                .queryList();
    }

    /**
     * Any read status other than 1, including 0, counts as unread.
     */
    public int countUnread(int msgType) {
        int count = 0;
        for (MessageData data : queryByType(msgType)) {
            if (data.getReadStatus() != 1) count++;
        }
        return count;
    }

    /** The highest server id stored for msgType (0 when none). */
    public int lastMsgId(int msgType) {
        // Starts at 0, so an empty list, and ids of 0 or below, give 0.
        int last = 0;
        for (MessageData data : queryByType(msgType)) {
            last = Math.max(last, data.getMsgId());
        }
        return last;
    }

    /** Stores a stored message as read; messages that are not stored are left alone. */
    public void markAsRead(MessageData data) {
        // A message that is not stored (id 0 or below) or is already read is not written.
        if (data == null || data.id <= 0 || data.read == 1) return;
        data.read = 1;
        FlowManager.getModelAdapter(MessageData.class).update(data);
    }

    /**
     * Stores a message for the current user, unread; false when a message with the same server id
     * is already stored.
     */
    public boolean save(MessageData data) {
        // uid is always overwritten with the current user, whatever the caller set.
        data.uid = currentUid();
        // The duplicate check runs only for msgId above 0. It matches uid, msgType and msgId
        // together, so the same server id under another user or type is stored again.
        if (data.msgId > 0 && SQLite.select().from(MessageData.class)
                .where(MessageDataTable.UID.eq(data.uid), MessageDataTable.MSG_TYPE.eq(data.msgType),
                        MessageDataTable.MSG_ID.eq(data.msgId))
                .querySingle() != null) {
            return false;
        }
        // insert returns the new row id, or -1 when it fails.
        return FlowManager.getModelAdapter(MessageData.class).insert(data) > -1;
    }

    /**
     * Stores the server's messages as msgType (1 customer service, 3 system); customer-service
     * messages can be copied. Returns how many were new.
     */
    public int saveAll(int msgType, List<MessageInfoVo> list) {
        int added = 0;
        for (MessageInfoVo vo : list) {
            MessageData data = new MessageData();
            data.msgType = msgType;
            data.msgId = vo.getId();
            data.title = vo.getTitle();
            data.content = vo.getContent();
            data.time = vo.getAdd_time();
            data.link = vo.getLink();
            // subContent also holds the link, and is null when there is none.
            data.subContent = TextUtils.isEmpty(vo.getLink()) ? null : vo.getLink();
            data.copyable = msgType == 1 ? 1 : 0;
            if (save(data)) added++;
        }
        return added;
    }

    private static int currentUid() {
        UserInfoVo.DataBean user = UserManager.getInstance().getUserInfo();
        return user == null ? -1 : user.getUid();
    }
}
