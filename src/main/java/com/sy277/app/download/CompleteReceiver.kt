/*
 * Handles download broadcasts. A completed DownloadManager download is looked up by its id and
 * installed through DownloadHelper. Any other action opens the download-manager screen if the app
 * with the fixed package name is running, and launches that app otherwise.
 */
package com.sy277.app.download

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.blankj.utilcode.util.Utils
import com.sy277.app.core.util.ApkInstaller
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.game.GameDownloadManagerFragment

class CompleteReceiver : BroadcastReceiver() {
    /**
     * Runs on its own thread. DownloadHelper.init must already have set the activity, because
     * openTaskFile hands the install to it.
     */
    private class CompleteTask(private val taskId: Long) : Runnable {
        override fun run() {
            val task = DownloadHelper.getTaskById(taskId)
            if (task != null) {
                Log.e("download", task.toString())
                DownloadHelper.openTaskFile(task)
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == action) {
            //这里可以取得downloadID，通过downloadManager查询下载的文件
            val taskId = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) ?: -1L
            // A broadcast with no id extra still starts the lookup, using -1.
            try {
                Thread(CompleteTask(taskId)).start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            var action2 = action;
            action2 = action2 ?: "qita"
            Log.e("download", action2)
            //打开下载管理
            if (Utils.getApp() == null) {
                // Utils must hold an Application before AppUtils is used below, so context must
                // not be null on this path.
                Utils.init(context!!.applicationContext as android.app.Application)
            }

            if (com.blankj.utilcode.util.AppUtils.isAppRunning("com.srdz.zdy8")) {
                FragmentHolderActivity.startFragmentFromContext(
                    context,
                    GameDownloadManagerFragment()
                )
            } else {
                ApkInstaller.openApp(context, "com.srdz.zdy8")
            }

        }
    }
}
