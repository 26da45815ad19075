/*
 * A read-only holder of a message's id, title, content, add time and link, with no setters, so
 * each field keeps 0 or null until it is filled from outside.
 */
package com.sy277.app.core.data.model.message;

/**
 * One customer-service message as the server sends it.
 */
public class MessageInfoVo {
    private int id;
    private String title;
    private String content;
    private long add_time;
    private String link;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getAdd_time() {
        return add_time;
    }

    public String getLink() {
        return link;
    }
}
