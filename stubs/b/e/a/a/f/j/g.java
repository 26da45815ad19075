/*
 * Stand-in for DBFlow 4's DatabaseStatement (com.raizlabs.android.dbflow.structure.database,
 * obfuscated b.e.a.a.f.j.g), not served on Maven Central: a compiled Android SQLiteStatement.
 * Bind indices start at 1.
 */
package b.e.a.a.f.j;

import android.database.sqlite.SQLiteStatement;

public final class g {

    private final SQLiteStatement statement;

    g(SQLiteStatement statement) {
        this.statement = statement;
    }

    /** bindLong. */
    public void f(int index, long value) {
        statement.bindLong(index, value);
    }

    /** bindStringOrNull. */
    public void d(int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public long executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    public void close() {
        statement.close();
    }
}
