/*
 * Stand-in for DBFlow 4's AutoIncrementModelSaver (com.raizlabs.android.dbflow.sql.saveable), not
 * served on Maven Central: a model that already has a key is inserted with it (the adapter's
 * getCompiledStatementQuery() / bindToStatement()), one without lets SQLite pick it.
 */
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class AutoIncrementModelSaver<T> extends ModelSaver<T> {

    @Override
    public long insert(T model, DatabaseWrapper db) {
        Number id = adapter.getAutoIncrementingId(model);
        if (id == null || id.longValue() <= 0) {
            return super.insert(model, db);
        }
        DatabaseStatement statement = db.compileStatement(adapter.getCompiledStatementQuery());
        try {
            adapter.bindToStatement(statement, model);
            return inserted(model, statement.executeInsert());
        } finally {
            statement.close();
        }
    }
}
