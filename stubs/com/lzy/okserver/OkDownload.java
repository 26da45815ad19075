// Stand-in for OkServer's OkDownload (com.lzy.net:okserver 2.0.5), not served on Maven Central:
// holds the download folder and the download thread pool.
package com.lzy.okserver;

import com.lzy.okserver.download.DownloadThreadPool;

import java.io.File;

public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();

    private final DownloadThreadPool threadPool = new DownloadThreadPool();
    private String folder;

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public OkDownload setFolder(String folder) {
        this.folder = folder;
        new File(folder).mkdirs();
        return this;
    }

    public String getFolder() {
        return folder;
    }

    public DownloadThreadPool getThreadPool() {
        return threadPool;
    }
}
