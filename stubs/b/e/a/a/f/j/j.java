/*
 * Stand-in for DBFlow 4's FlowCursor (com.raizlabs.android.dbflow.structure.database, obfuscated
 * b.e.a.a.f.j.j), not served on Maven Central: a cursor with by-name reads that give 0 / null for
 * a missing column or a NULL value.
 */
package b.e.a.a.f.j;

import android.database.Cursor;
import android.database.CursorWrapper;

public final class j extends CursorWrapper {

    j(Cursor cursor) {
        super(cursor);
    }

    /** getIntOrDefault. */
    public int c(String column) {
        int index = getColumnIndex(column);
        return index != -1 && !isNull(index) ? getInt(index) : 0;
    }

    /** getLongOrDefault. */
    public long e(String column) {
        int index = getColumnIndex(column);
        return index != -1 && !isNull(index) ? getLong(index) : 0L;
    }

    /** getStringOrDefault. */
    public String g(String column) {
        int index = getColumnIndex(column);
        return index != -1 && !isNull(index) ? getString(index) : null;
    }
}
