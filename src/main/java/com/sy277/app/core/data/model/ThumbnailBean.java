package com.sy277.app.core.data.model;

/**
 * One entry of the comment editor's picture grid. type 1 is the "add" entry; imageType 0 is a
 * picked local file (localUrl), 1 a picture already on the server (httpUrl, pic_id).
 */
public class ThumbnailBean {
    /**
     * Both fields default to 0, so a new bean is not the add entry and counts as a local picture
     * until set.
     */
    private int type;
    private int imageType;
    private String localUrl;
    private String httpUrl;
    /**
     * Only set for server pictures (imageType 1); empty for local ones.
     */
    private String pic_id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getPic_id() {
        return pic_id;
    }

    public void setPic_id(String pic_id) {
        this.pic_id = pic_id;
    }
}
