package com.sy277.app.data.db.message;

/**
 * One message of the message centre, a row of the MessageData table (MessageDataTable).
 * msgType is the category: 1 customer service, 2 interaction, 3 system, 4 game dynamics.
 * type is the interaction kind (1 liked my comment, 2 replied to me, 3 liked my reply,
 * 4 liked my answer); cid / qid the comment or question it is about. time is in seconds.
 */
public class MessageData {

    /** Row id; 0 while not stored. */
    int id;
    /**
     * -1 when saved while logged out, because MessageDataManager stamps the current uid on save.
     */
    int uid;
    /**
     * Together with uid and msgId this forms the duplicate check of MessageDataManager.save.
     */
    int msgType;
    /** The server's id of the message, so a message is stored once. */
    int msgId;
    int type;
    int cid;
    int qid;
    String title;
    String content;
    /** Link text shown under the content; tapping it opens link. */
    String subContent;
    String link;
    String tips;
    long time;
    /** 1 read. */
    int read;
    int status;
    /** 1 shows the copy button. */
    int copyable;
    /** 1 shows the view-original button. */
    int hasAction;

    /**
     * There is no setter. The table adapter sets id on insert and on load through the
     * package-private field.
     */
    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The getter and setter names differ (getCommentId / setCid), but both use the field cid and
     * the column cid.
     */
    public int getCommentId() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    /**
     * Likewise getQaId pairs with setQid.
     */
    public int getQaId() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Stored in column read_status. Only 1 counts as read, and any other value, such as a new
     * row's 0, as unread.
     */
    public int getReadStatus() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * saveAll sets this to 1 only for msgType 1.
     */
    public int getCopyable() {
        return copyable;
    }

    public void setCopyable(int copyable) {
        this.copyable = copyable;
    }

    public int getHasAction() {
        return hasAction;
    }

    public void setHasAction(int hasAction) {
        this.hasAction = hasAction;
    }
}
