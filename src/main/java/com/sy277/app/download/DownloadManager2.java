/*
 * Posts download progress as notifications on a low-importance channel, keyed by game id so each
 * update replaces that game's previous notification. updateProgress must run first, because it
 * sets up the manager and the channel once. postError does nothing until then.
 */
package com.sy277.app.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lzy.okgo.model.Progress;
import com.srdz.zdy8.R;
import com.sy277.app.core.data.model.game.GameExtraVo;

/**
 * Shows the progress of a plain (OkGo) download in a notification, one per game id.
 */
public class DownloadManager2 {
    private static final String CHANNEL_ID = "download";
    private static final DownloadManager2 INSTANCE = new DownloadManager2();

    private NotificationManager manager;
    private Context context;

    public static DownloadManager2 getInstance() {
        return INSTANCE;
    }

    private void init(Context context) {
        // Later calls return here, so only the first call sets the context and the channel.
        if (manager != null) return;
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    this.context.getString(R.string.xiazaiguanli), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void updateProgress(Context context, Progress progress) {
        init(context);
        // Downloads whose extra1 is not a GameExtraVo all share id -1 and use the file name as
        // title, so they replace one another's notification.
        int id = -1;
        String title = progress.fileName;
        if (progress.extra1 instanceof GameExtraVo) {
            GameExtraVo extra = (GameExtraVo) progress.extra1;
            id = extra.getGameid();
            title = extra.getGamename();
        }
        boolean done = progress.status == Progress.FINISH;
        // A fraction of 0.426 gives (int) 42.6 = 42, shown as 42% and as the bar position out of
        // 100. When the download finishes, the text switches to the done string and ongoing is
        // cleared, so the user can dismiss it.
        Notification n = new NotificationCompat.Builder(this.context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(done ? this.context.getString(R.string.xiazaiwancheng) : (int) (progress.fraction * 100) + "%")
                .setProgress(100, (int) (progress.fraction * 100), false)
                .setOngoing(!done)
                .build();
        manager.notify(id, n);
    }

    /** The download of this game failed: its notification says so. */
    public void postError(int gameid) {
        if (manager == null) return;
        Notification n = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle(context.getString(R.string.xiazaichucuo))
                .build();
        // Using the game id as the notification id makes this replace the game's progress
        // notification.
        manager.notify(gameid, n);
    }
}
