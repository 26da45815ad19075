// Stand-in for OkGo's model.Progress (com.lzy.net:okgo): the state of one download.
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {
    public static final int NONE = 0;
    public static final int LOADING = 2;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    /** 0..1 */
    public float fraction;
    /** -1 when the server sends no length. */
    public long totalSize;
    public long currentSize;
    /** bytes per second */
    public long speed;
    public int status = NONE;
    /** Caller's own data (GameExtraVo in this app). */
    public Serializable extra1;

    public Progress copy() {
        Progress p = new Progress();
        p.url = url;
        p.folder = folder;
        p.filePath = filePath;
        p.fileName = fileName;
        p.fraction = fraction;
        p.totalSize = totalSize;
        p.currentSize = currentSize;
        p.speed = speed;
        p.status = status;
        p.extra1 = extra1;
        return p;
    }
}
