/*
 * Stand-in for DBFlow 4's AutoIncrementModelSaver (com.raizlabs.android.dbflow.sql.saveable,
 * obfuscated b.e.a.a.e.h.a), not served on Maven Central: a model that already has a key is
 * inserted with it (the adapter's A() / t()), one without lets SQLite pick it.
 */
package b.e.a.a.e.h;

import b.e.a.a.f.j.g;
import b.e.a.a.f.j.i;

public class a<T> extends b_2<T> {

    @Override
    public long insert(T model, i db) {
        Number id = adapter.y(model);
        if (id == null || id.longValue() <= 0) {
            return super.insert(model, db);
        }
        g statement = db.compileStatement(adapter.A());
        try {
            adapter.t(statement, model);
            return inserted(model, statement.executeInsert());
        } finally {
            statement.close();
        }
    }
}
