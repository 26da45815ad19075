/*
 * On each content change, posts DownloadHelper's poll task to the given handler, which triggers an
 * extra status check of every active download.
 */
package com.sy277.app.download

import android.database.ContentObserver
import android.os.Handler

class DownloadObserver :
    ContentObserver {
    private val handler: Handler

    constructor(handler: Handler) : super(handler) {
        this.handler = handler
    }

    override fun onChange(selfChange: Boolean) {
        handler.post(DownloadHelper.pollTask)
    }
}
