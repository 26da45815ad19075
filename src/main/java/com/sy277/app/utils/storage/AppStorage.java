package com.sy277.app.utils.storage;

import android.content.Context;

import com.sy277.app.App;

import java.io.File;

/**
 * The app's folders, under its private files and cache directories; each is created when asked for.
 */
public class AppStorage {

    private static final AppStorage INSTANCE = new AppStorage();

    private AppStorage() {
    }

    public static AppStorage getInstance() {
        return INSTANCE;
    }

    /** Downloaded files (game packages, the WeChat pay plug-in). */
    public File getDownloadDir() {
        return dir(App.getInstance().getFilesDir(), "download");
    }

    /** Saved pictures (QR codes, the user's portrait). */
    public File getImageDir() {
        return dir(App.getInstance().getFilesDir(), "image");
    }

    /** Cached data that may be thrown away (drafts, scaled tab icons). */
    public static File getCacheDir(Context context) {
        // It sits under the cache directory, so the system may clear it when storage runs low.
        return dir(context.getCacheDir(), "data");
    }

    /** Kept data: the server's app style and its images. */
    public static File getStorageDir(Context context) {
        // It sits under the files directory, so it is kept until app data is cleared or the app is
        // removed.
        return dir(context.getFilesDir(), "storage");
    }

    private static File dir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            // Created only when absent; the folder is returned whether or not creation succeeded.
            dir.mkdirs();
        }
        return dir;
    }
}
