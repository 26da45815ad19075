/*
 * Stand-in for DBFlow 4's ModelAdapter (com.raizlabs.android.dbflow.structure, obfuscated
 * b.e.a.a.f.f), not served on Maven Central. A table class extends it with its SQL and column
 * binding; save/insert/update/delete go through the table's model saver on its database.
 */
package b.e.a.a.f;

import b.e.a.a.e.e.l;
import b.e.a.a.f.j.g;
import b.e.a.a.f.j.i;
import b.e.a.a.f.j.j;

import com.raizlabs.android.dbflow.config.c_2;

public abstract class f<T> {

    private final c_2 database;
    private b.e.a.a.e.h.b_2<T> saver;

    public f(c_2 databaseDefinition) {
        database = databaseDefinition;
    }

    /** getModelClass. */
    public abstract Class<T> i();

    /** getTableName, quoted. */
    public abstract String c();

    /** newInstance. */
    public abstract T r();

    /** loadFromCursor. */
    public abstract void o(j cursor, T model);

    /** bindToDeleteStatement, for E(). */
    public abstract void a(g statement, T model);

    /** bindToInsertStatement from start + 1, for H() with start 0. */
    public abstract void d(g statement, T model, int start);

    /** bindToStatement, for A(). */
    public abstract void t(g statement, T model);

    /** bindToUpdateStatement, for L(). */
    public abstract void b(g statement, T model);

    /** exists. */
    public abstract boolean g(T model, i wrapper);

    /** getInsertStatementQuery (without the key). */
    public abstract String H();

    /** getCompiledStatementQuery (insert with the key). */
    public abstract String A();

    /** getUpdateStatementQuery. */
    public abstract String L();

    /** getDeleteStatementQuery. */
    public abstract String E();

    /** getCreationQuery. */
    public abstract String B();

    /** getAutoIncrementingId. */
    public abstract Number y(T model);

    /** getPrimaryConditionClause. */
    public abstract l l(T model);

    /** createSingleModelSaver. */
    public abstract b.e.a.a.e.h.b_2<T> u();

    /** updateAutoIncrement. */
    public abstract void S(T model, Number id);

    /** save: update when the row exists, else insert. */
    public boolean O(T model) {
        return saver().save(model, getWritableDatabase());
    }

    /** insert: the new row id, or -1. */
    public long N(T model) {
        return saver().insert(model, getWritableDatabase());
    }

    /** update. */
    public boolean R(T model) {
        return saver().update(model, getWritableDatabase());
    }

    /** delete. */
    public boolean w(T model) {
        return saver().delete(model, getWritableDatabase());
    }

    public i getWritableDatabase() {
        return database.getWritableDatabase();
    }

    private synchronized b.e.a.a.e.h.b_2<T> saver() {
        if (saver == null) {
            saver = u();
            saver.setModelAdapter(this);
        }
        return saver;
    }
}
