/*
 * One row of the message centre. The type, icon, title and display flag are final and set once by
 * the constructor. The subtitle and unread count change later through their setters and start as
 * null and 0.
 */
package com.sy277.app.core.data.model.message;

/**
 * One category row of the message centre.
 */
public class TabMessageVo {

    private final int messageType;
    private final int iconRes;
    private final String title;
    private String subTitle;
    /**
     * Starts at 0, so the row counts as having nothing unread until setUnReadCount runs.
     */
    private int unReadCount;
    /** 1 shows a "new message" button for unread messages instead of a dot. */
    private final int isShowUnReadCount;

    /**
     * The subtitle and unread count are not parameters here and must be set afterwards.
     */
    public TabMessageVo(int messageType, int iconRes, String title, int isShowUnReadCount) {
        this.messageType = messageType;
        this.iconRes = iconRes;
        this.title = title;
        this.isShowUnReadCount = isShowUnReadCount;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getIsShowUnReadCount() {
        return isShowUnReadCount;
    }
}
