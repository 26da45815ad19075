/*
 * Connects one game's download state to a progress bar and a label through the app-wide download
 * manager, finding the task by game id. refreshStatus reads the task's status and, while it is
 * pending, running or paused, marks it active and installs a listener that redraws on the UI
 * thread. handleDownload launches an installed game, otherwise creates or reuses a task, starts it
 * and refreshes half a second later.
 */
package com.sy277.app.core.d;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.srdz.zdy8.R;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.download.DownBeanVo;
import com.sy277.app.download.ProgressListener;

/**
 * Binds one game's download to a progress bar and a text (the try-play detail's bottom bar),
 * through the app's download manager (com.sy277.app.download.DownloadHelper).
 */
public class DownloadHelper {
    private final Context context;
    private final ProgressBar progressBar;
    private final TextView textView;
    /**
     * Not final: setGameInfo swaps the game, and every lookup reads it afresh.
     */
    private GameInfoVo gameInfo;

    public DownloadHelper(Context context, ProgressBar progressBar, TextView textView, GameInfoVo gameInfo) {
        this.context = context;
        this.progressBar = progressBar;
        this.textView = textView;
        this.gameInfo = gameInfo;
    }

    public void setGameInfo(GameInfoVo gameInfo) {
        this.gameInfo = gameInfo;
    }

    private com.sy277.app.download.DownloadHelper manager() {
        return com.sy277.app.download.DownloadHelper.INSTANCE;
    }

    private DownBeanVo task() {
        // The task key is the game id as text, so id 123 finds the task stored under "123".
        return gameInfo == null ? null : manager().getTaskByKey(String.valueOf(gameInfo.getGameid()));
    }

    /** Shows the game's state (download, progress, install, open) and follows its progress. */
    public void refreshStatus() {
        if (gameInfo == null) return;
        DownBeanVo task = task();
        // A taskId of 0 or less is treated as no download, so the default view shows.
        if (task != null && task.taskId > 0) {
            int[] status = manager().queryDownloadStatus(task.taskId);
            // The status array is read as [0] progress, [1] total and [2] DownloadManager state.
            show(task, status[2], status[0], status[1]);
            if (status[2] == DownloadManager.STATUS_RUNNING || status[2] == DownloadManager.STATUS_PENDING
                    || status[2] == DownloadManager.STATUS_PAUSED) {
                manager().getActiveIds().add(task.taskId);
                // Keying by task id replaces an earlier listener for the same download, so
                // repeated refreshes do not stack; redraws happen only when the context is an
                // Activity.
                manager().getListeners().put(task.taskId, (ProgressListener) (state, progress, max) -> {
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(() -> show(task, state, progress, max));
                    }
                });
            }
        } else {
            show(null, 0, 0, 0);
        }
    }

    private void show(DownBeanVo task, int state, int progress, int max) {
        switch (state) {
            case DownloadManager.STATUS_PENDING:
                progressBar.setVisibility(View.VISIBLE);
                textView.setText(R.string.dengdaizhong);
                break;
            case DownloadManager.STATUS_RUNNING:
            case DownloadManager.STATUS_PAUSED:
                progressBar.setVisibility(View.VISIBLE);
                // The long product keeps the multiplication from overflowing int; e.g. 750,000,000
                // of 1,500,000,000 gives 50.
                int percent = max > 0 ? (int) (progress * 100L / max) : 0;
                progressBar.setMax(100);
                progressBar.setProgress(percent);
                textView.setText(percent + "%");
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                progressBar.setVisibility(View.GONE);
                // Picks dakai when the task's package is installed and anzhuang otherwise; a null
                // task gets anzhuang.
                textView.setText(task != null && isInstalled(task.packageName) ? R.string.dakai : R.string.anzhuang);
                break;
            default:
                progressBar.setVisibility(View.GONE);
                // No task (state 0) and failed or unknown states land here, checking the game's
                // own package name rather than the task's.
                textView.setText(isInstalled(gameInfo.getClient_package_name()) ? R.string.dakai : R.string.xiazai);
                break;
        }
    }

    private static boolean isInstalled(String packageName) {
        return !TextUtils.isEmpty(packageName) && AppUtils.isAppInstalled(packageName);
    }

    /** Opens an installed game, or starts (or resumes / installs) its download. */
    public void handleDownload() {
        if (gameInfo == null) return;
        if (isInstalled(gameInfo.getClient_package_name())) {
            AppUtils.launchApp(gameInfo.getClient_package_name());
            return;
        }
        // Without a download URL nothing starts and the view stays as it was.
        if (TextUtils.isEmpty(gameInfo.getGame_download_url())) return;
        DownBeanVo task = task();
        // A new task is filled from the game info; an existing one goes back to startDownload as
        // it is.
        if (task == null) {
            task = new DownBeanVo();
            task.gameId = String.valueOf(gameInfo.getGameid());
            task.gameName = gameInfo.getGamename();
            task.gameIcon = gameInfo.getGameicon();
            task.packageName = gameInfo.getClient_package_name();
            task.url = gameInfo.getGame_download_url();
            task.gameType = gameInfo.getGame_type();
            task.needSplitApk = gameInfo.getNeed_split_apk();
        }
        manager().startDownload(task);
        progressBar.setVisibility(View.VISIBLE);
        textView.setText(R.string.dengdaizhong);
        // The task gets its id on the download thread; follow it once it has one.
        progressBar.postDelayed(this::refreshStatus, 500);
    }
}
