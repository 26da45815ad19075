// Stand-in for OkGo's FileCallback (com.lzy.net:okgo): streams the body into destDir/fileName,
// reporting progress on the main thread. An older file is replaced only when the download completes.
package com.lzy.okgo.callback;

import android.net.Uri;
import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private static final long REPORT_INTERVAL_MS = 200;

    private final String destDir;
    private final String fileName;

    public FileCallback(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    @Override
    public File convertResponse(String url, okhttp3.Response response) throws Throwable {
        File dir = new File(destDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = fileName;
        if (name == null || name.isEmpty()) {
            name = Uri.parse(url).getLastPathSegment();
            if (name == null || name.isEmpty()) {
                name = "download_" + System.currentTimeMillis();
            }
        }
        File target = new File(dir, name);
        File temp = new File(dir, name + ".tmp");

        ResponseBody body = response.body();
        Progress progress = new Progress();
        progress.url = url;
        progress.folder = dir.getPath();
        progress.fileName = name;
        progress.filePath = target.getPath();
        progress.totalSize = body.contentLength();
        progress.status = Progress.LOADING;

        long start = SystemClock.elapsedRealtime();
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                progress.currentSize += n;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= REPORT_INTERVAL_MS) {
                    lastReport = now;
                    report(progress, start, now);
                }
            }
        } catch (IOException e) {
            temp.delete();
            throw e;
        }
        if (target.exists() && !target.delete() || !temp.renameTo(target)) {
            temp.delete();
            throw new IOException("cannot write " + target);
        }
        progress.status = Progress.FINISH;
        report(progress, start, SystemClock.elapsedRealtime());
        return target;
    }

    private void report(Progress progress, long start, long now) {
        if (progress.totalSize > 0) {
            progress.fraction = progress.currentSize * 1f / progress.totalSize;
        } else if (progress.status == Progress.FINISH) {
            progress.fraction = 1f;
        }
        long elapsed = Math.max(1, now - start);
        progress.speed = progress.currentSize * 1000 / elapsed;
        Progress snapshot = progress.copy();
        OkGo.runOnMain(() -> downloadProgress(snapshot));
    }
}
