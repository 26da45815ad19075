/*
 * A RecyclerView holder for a download row that adds no fields or binding.
 */
package com.sy277.app.download

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DownloadHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
