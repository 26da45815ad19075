/*
 * Stand-in for DBFlow 4's ModelSaver (com.raizlabs.android.dbflow.sql.saveable), not served on
 * Maven Central: runs a table's insert / update / delete SQL for one model with the adapter's
 * bindings.
 */
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Sends no model-change notification after a save, insert, update or delete, unlike DBFlow's
 * ModelSaver.
 */
public class ModelSaver<T> {

    protected ModelAdapter<T> adapter;

    public void setModelAdapter(ModelAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public boolean save(T model, DatabaseWrapper db) {
        boolean done = adapter.exists(model, db) && update(model, db);
        return done || insert(model, db) > -1;
    }

    /** Inserts without the key and writes the new row id back into the model. */
    public long insert(T model, DatabaseWrapper db) {
        DatabaseStatement statement = db.compileStatement(adapter.getInsertStatementQuery());
        try {
            adapter.bindToInsertStatement(statement, model, 0);
            return inserted(model, statement.executeInsert());
        } finally {
            statement.close();
        }
    }

    protected long inserted(T model, long id) {
        if (id > -1) {
            adapter.updateAutoIncrement(model, id);
        }
        return id;
    }

    /** Rewrites the row with the model's key; false when no row has it. */
    public boolean update(T model, DatabaseWrapper db) {
        DatabaseStatement statement = db.compileStatement(adapter.getUpdateStatementQuery());
        try {
            adapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    /** Deletes the row with the model's key and resets the key to 0. */
    public boolean delete(T model, DatabaseWrapper db) {
        DatabaseStatement statement = db.compileStatement(adapter.getDeleteStatementQuery());
        try {
            adapter.bindToDeleteStatement(statement, model);
            boolean deleted = statement.executeUpdateDelete() != 0;
            if (deleted) {
                adapter.updateAutoIncrement(model, 0);
            }
            return deleted;
        } finally {
            statement.close();
        }
    }
}
