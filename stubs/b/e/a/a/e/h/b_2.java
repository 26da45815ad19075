/*
 * Stand-in for DBFlow 4's ModelSaver (com.raizlabs.android.dbflow.sql.saveable, obfuscated
 * b.e.a.a.e.h.b_2), not served on Maven Central: runs a table's insert / update / delete SQL for
 * one model with the adapter's bindings.
 */
package b.e.a.a.e.h;

import b.e.a.a.f.f;
import b.e.a.a.f.j.g;
import b.e.a.a.f.j.i;

public class b_2<T> {

    protected f<T> adapter;

    public void setModelAdapter(f<T> adapter) {
        this.adapter = adapter;
    }

    public boolean save(T model, i db) {
        boolean done = adapter.g(model, db) && update(model, db);
        return done || insert(model, db) > -1;
    }

    /** Inserts without the key and writes the new row id back into the model. */
    public long insert(T model, i db) {
        g statement = db.compileStatement(adapter.H());
        try {
            adapter.d(statement, model, 0);
            return inserted(model, statement.executeInsert());
        } finally {
            statement.close();
        }
    }

    protected long inserted(T model, long id) {
        if (id > -1) {
            adapter.S(model, id);
        }
        return id;
    }

    /** Rewrites the row with the model's key; false when no row has it. */
    public boolean update(T model, i db) {
        g statement = db.compileStatement(adapter.L());
        try {
            adapter.b(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    /** Deletes the row with the model's key and resets the key to 0. */
    public boolean delete(T model, i db) {
        g statement = db.compileStatement(adapter.E());
        try {
            adapter.a(statement, model);
            boolean deleted = statement.executeUpdateDelete() != 0;
            if (deleted) {
                adapter.S(model, 0);
            }
            return deleted;
        } finally {
            statement.close();
        }
    }
}
