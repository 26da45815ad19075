package com.sy277.app.download

import androidx.recyclerview.widget.RecyclerView

/**
 * Passing a null itemView makes the RecyclerView.ViewHolder constructor throw, so this class
 * cannot be instantiated as written.
 */
class DownloadHolder protected constructor() : RecyclerView.ViewHolder(null) {
}
