/*
 * Stand-in for DBFlow 4's DatabaseWrapper (com.raizlabs.android.dbflow.structure.database,
 * obfuscated b.e.a.a.f.j.i), not served on Maven Central: wraps an open Android SQLiteDatabase.
 */
package b.e.a.a.f.j;

import android.database.sqlite.SQLiteDatabase;

public final class i {

    private final SQLiteDatabase database;

    public i(SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public g compileStatement(String sql) {
        return new g(database.compileStatement(sql));
    }

    public j rawQuery(String sql, String[] args) {
        return new j(database.rawQuery(sql, args));
    }
}
