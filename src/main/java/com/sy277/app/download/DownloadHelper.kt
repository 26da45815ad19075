/*
 * Tracks APK downloads run by the system DownloadManager and mirrors them into DownBeanManager
 * records. startDownload checks for an existing record on a worker thread, then re-enqueues,
 * launches or installs. enqueue saves the record, submits the request and tracks the new id in
 * activeIds. After init sets the activity and starts the one-second poll, each tick starts a
 * thread per active id that queries status, writes it into the record and notifies that id's
 * listener on the UI thread.
 */
package com.sy277.app.download

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.util.Log
import com.sy277.app.App
import com.sy277.app.core.util.ApkInstaller
import java.io.File
import java.util.Arrays
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

@SuppressLint("StaticFieldLeak")
object DownloadHelper {
    /**
     * Used by enqueue for the cache directory and by every hand-off to the UI thread. It must be
     * set by init before any download call, or access throws UninitializedPropertyAccessException.
     */
    lateinit var mActivity: Activity
    /**
     * Fetched only on the first init. While it is null, enqueue tracks id 0 and every status query
     * reports status 0.
     */
    private var downloadManager: DownloadManager? = null
    /**
     * Both collections are touched from worker threads and the UI thread, so both are concurrent.
     */
    val listeners = ConcurrentSkipListMap<Long, ProgressListener>()
    /**
     * The ids the poll checks each tick. Entries leave one second after success, or on
     * removeDownload or clearAll.
     */
    val activeIds: MutableSet<Long> = CopyOnWriteArraySet()
    private val scheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(5)

    /**
     * Decides from the stored record. With no record, or an id of 0 or below, it enqueues fresh. A
     * failed status or status 0 deletes the record and enqueues again. A successful status
     * launches the installed package or installs the file. Pending, running and paused downloads
     * are left alone.
     */
    private class EnqueueTask(private val bean: DownBeanVo) : Runnable {
        override fun run() {
            val task = DownBeanManager.getInstance().queryByGameId(bean.gameId)
            Log.e("EEE", bean.needSplitApk.toString())
            if (null != task) {
                if (task.taskId > 0L) {
                    Log.e("download", task.gameName + " : 已存在下载任务！")

                    val data = queryDownloadStatus(task.taskId)
                    val state = data[2]

                    if (state == DownloadManager.STATUS_FAILED || state == 0) {
                        DownBeanManager.getInstance().deleteRecord(bean)
                        enqueue(bean)
                    } else if (state == DownloadManager.STATUS_SUCCESSFUL) {
                        if (com.blankj.utilcode.util.AppUtils.isAppInstalled(task.packageName)) {
                            com.blankj.utilcode.util.AppUtils.launchApp(task.packageName)
                        } else {
                            openTaskFile(task)
                        }
                    }
                } else {
                    enqueue(bean)
                }
            } else {
                enqueue(bean)
            }
        }
    }

    /**
     * Runs through runOnUiThread, so the plain Handler() below is bound to the main looper. After
     * a success, the id stays tracked for 1000 ms, so the poll can report it once more before
     * removal.
     */
    private class ProgressNotifyTask(private val taskId: Long, private val state: Int, private val progress: Int, private val max: Int) :
        Runnable {
        override fun run() {
            val listener = listeners[taskId]
            listener?.onProgress(state, progress, max)

            if (state == DownloadManager.STATUS_SUCCESSFUL) {
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        listeners.remove(taskId)
                        activeIds.remove(taskId)
                    }
                }, 1000)
            }
        }
    }

    /**
     * Example: gameType 4, or needSplitApk 1, uses the split installer; gameType 1 with
     * needSplitApk 0 uses installApk.
     */
    private class OpenFileTask(private val task: DownBeanVo, private val file: File) : Runnable {
        override fun run() {
            if (task.gameType != 4 && task.getNeedSplitApk() != 1) {
                ApkInstaller.installApk(App.context, file)
            } else {
                ApkInstaller.installSplitApk(App.context, file)
            }
        }
    }

    /**
     * Deletes only the stored record. removeDownload has already cancelled the system download and
     * cleared tracking.
     */
    private class RemoveTask(private val taskId: Long) : Runnable {
        override fun run() {
            val task = DownBeanManager.getInstance().queryByTaskId(taskId)
            if (task != null) {
                DownBeanManager.getInstance().deleteRecord(task)
            }
        }
    }

    private object DownloadPollTask : Runnable {
        private class DownloadProgressTask(private val taskId: Long) : Runnable {
            override fun run() {
                updateProgress(taskId)
            }
        }

        override fun run() {
            try {
                // Iteration runs over a snapshot, so ids added or removed by another thread do not
                // disturb the loop; they are picked up on the next tick.
                for (id in activeIds) {
                    // 查询下载进度
                    Thread(DownloadProgressTask(id)).start()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Runs on the EnqueueTask thread. The record is saved first so that the re-query after enqueue
     * can attach the new id and path. The target is externalCacheDir/apks/<gameId>.apk, so game 42
     * always writes apks/42.apk.
     */
    private fun enqueue(bean: DownBeanVo) {
        //保存数据
        DownBeanManager.getInstance().saveOrUpdate(bean)

        // 获取下载地址
        val uri = Uri.parse(bean.url)

        // 创建下载请求
        val request = DownloadManager.Request(uri)
        // 设置下载通知在下载中显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)

        // 自定义下载文件的存储路径
        val file = File(mActivity.externalCacheDir, "apks/${bean.gameId}.apk")
        request.setDestinationUri(Uri.fromFile(file))

        // 设置适合MIME类型
        request.setMimeType("application/vnd.android.package-archive")
        request.setTitle(bean.gameName)

        // 设置适合的网络类型
        request.setAllowedNetworkTypes(
            // DownloadManager.Request.NETWORK_MOBILE片面网络下载
            // DownloadManager.Request.NETWORK_WIFI片面网络下载
            // DownloadManager.Request.NETWORK_MOBILE |DownloadManager.Request.NETWORK_WIFI全面网络下载
            DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI
        )

        // This id keys every later status query, poll, listener and removal.
        val taskId = downloadManager?.enqueue(request)
        activeIds.add(taskId ?: 0L)

        val newTask = DownBeanManager.getInstance().queryByGameId(bean.gameId)
        if (newTask != null) {
            newTask.taskId = taskId ?: 0L
            newTask.path = file.absolutePath
            DownBeanManager.getInstance().updateRecord(newTask)
        }

    }

    /**
     * Runs on a poll thread for each id; an id of -1 is skipped. Example: a query returning [512,
     * 2048, STATUS_RUNNING] stores progress 512 and max 2048 in the record, then calls the
     * listener with (2, 512, 2048).
     */
    fun updateProgress(taskId: Long) {
        if (taskId != -1L) {
            val data = queryDownloadStatus(taskId)
            val max = data[1]
            val progress = data[0]
            val state = data[2]

            val task = DownBeanManager.getInstance().queryByTaskId(taskId)
            if (task != null) {
                task.state = state
                task.progress = progress.toLong()
                task.max = max.toLong()
                DownBeanManager.getInstance().updateRecord(task)
            }

            mActivity.runOnUiThread(ProgressNotifyTask(taskId, state, progress, max))
        }
    }

    /**
     * Clears only in-memory tracking. System downloads and stored records remain, so a later
     * startDownload for the same game still finds its record.
     */
    fun clearAll() {
        listeners.clear()
        activeIds.clear()
    }

    fun getAllTasks(): List<DownBeanVo> {
        return DownBeanManager.getInstance().listAll()
    }

    fun getTaskById(id: Long): DownBeanVo? {
        return DownBeanManager.getInstance().queryByTaskId(id)
    }

    fun getTaskByKey(id: String): DownBeanVo? {
        return DownBeanManager.getInstance().queryByGameId(id)
    }

    /**
     * Each call schedules pollTask again, starting immediately and repeating every second.
     */
    fun init(activity: Activity) {
        mActivity = activity
        if (downloadManager == null) {
            downloadManager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        }
        scheduler.scheduleAtFixedRate(pollTask, 0, 1, TimeUnit.SECONDS)
    }

    /**
     * Installs only when the recorded path is an existing regular file, and does so on the UI
     * thread. Otherwise the download is removed and its record deleted.
     */
    fun openTaskFile(task: DownBeanVo) {
        val file = File(task.path)
        if (file.isFile && file.exists()) {
            Log.e("download", file.absolutePath)
            mActivity.runOnUiThread(OpenFileTask(task, file))
        } else {
            removeDownload(task.taskId)
        }
    }

    /**
     * Returns [bytes so far, total bytes, status], with defaults -1, -1 and 0. No DownloadManager
     * status equals 0, so 0 means no row was found for the id.
     */
    fun queryDownloadStatus(id: Long): IntArray {
        val bytesAndStatus = IntArray(3)
        Arrays.fill(bytesAndStatus, -1)
        bytesAndStatus[2] = 0

        val query = DownloadManager.Query().setFilterById(id)
        var cursor: Cursor? = null
        try {
            cursor = downloadManager?.query(query)
            if (cursor != null && cursor.moveToFirst()) {
                // 已下载字节数
                bytesAndStatus[0] =
                    cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                // 总字节数
                bytesAndStatus[1] =
                    cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                // 下载状态
                bytesAndStatus[2] =
                    cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            }
        } finally {
            cursor?.close()
        }
        return bytesAndStatus
    }

    /**
     * DownloadManager.remove also deletes any partial or complete file. The record is deleted
     * afterwards on its own thread.
     */
    fun removeDownload(id: Long) {
        downloadManager?.remove(id)
        activeIds.remove(id)
        listeners.remove(id)
        Thread(RemoveTask(id)).start()
    }

    /**
     * Returns at once; the record lookup and any enqueue happen in EnqueueTask on a new thread.
     */
    fun startDownload(bean: DownBeanVo) {
        Thread(EnqueueTask(bean)).start()
    }

    /**
     * Exposed so DownloadObserver can trigger a poll outside the one-second schedule.
     */
    val pollTask: Runnable = DownloadPollTask
}
