/*
 * Callback for a tapped list row, giving its view, position and data item.
 */
package com.sy277.app.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int pos, Object item);
}
