/*
 * Receives a download's DownloadManager status, downloaded bytes and total bytes.
 */
package com.sy277.app.download

interface ProgressListener {
    fun onProgress(state: Int, progress: Int, max: Int)
}
