/*
 * Stand-in for DBFlow 4's FlowCursor (com.raizlabs.android.dbflow.structure.database), not served
 * on Maven Central: a cursor with by-name reads that give 0 / null for a missing column or a NULL
 * value.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

public final class FlowCursor extends CursorWrapper {

    FlowCursor(Cursor cursor) {
        super(cursor);
    }

    public int getIntOrDefault(String column) {
        int index = getColumnIndex(column);
        return index != -1 && !isNull(index) ? getInt(index) : 0;
    }

    public long getLongOrDefault(String column) {
        int index = getColumnIndex(column);
        return index != -1 && !isNull(index) ? getLong(index) : 0L;
    }

    public String getStringOrDefault(String column) {
        int index = getColumnIndex(column);
        return index != -1 && !isNull(index) ? getString(index) : null;
    }
}
