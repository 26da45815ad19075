package com.sy277.app.core.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Installs downloaded game packages and opens installed apps.
 */
public final class ApkInstaller {

    private ApkInstaller() {
    }

    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Needed so a non-activity context can start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A split package is a zip of the base and split .apk files; they are written into one
     * installer session.
     */
    public static void installSplitApk(Context context, File archive) {
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        try (ZipFile zip = new ZipFile(archive)) {
            int sessionId = installer.createSession(
                    new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                    // Non-apk entries are skipped. Each split is named by its file name without
                    // folders; for example, "splits/base.apk" becomes "base.apk".
                    if (!entry.getName().endsWith(".apk")) continue;
                    try (InputStream in = zip.getInputStream(entry);
                         OutputStream out = session.openWrite(new File(entry.getName()).getName(), 0, entry.getSize())) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                        // Flushed to disk before the stream closes and the session is committed.
                        session.fsync(out);
                    }
                }
                // The result comes back as a broadcast to this package only, with the action
                // package name + ".INSTALL_RESULT". The session id as request code keeps pending
                // intents of different sessions apart.
                Intent done = new Intent(context.getPackageName() + ".INSTALL_RESULT");
                done.setPackage(context.getPackageName());
                // FLAG_MUTABLE lets the installer add its status extras to the intent.
                session.commit(PendingIntent.getBroadcast(context, sessionId, done,
                        PendingIntent.FLAG_MUTABLE).getIntentSender());
            }
        } catch (IOException e) {
            // Only I/O errors are caught and turned into a toast.
            ToastUtils.showError(e.getMessage());
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Packages without a launcher activity give null, and nothing opens.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty string when the own package cannot be read.
            return "";
        }
    }
}
