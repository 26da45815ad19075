/*
 * Stand-in for DBFlow 4's ModelAdapter (com.raizlabs.android.dbflow.structure), not served on
 * Maven Central. A table class extends it with its SQL and column binding;
 * save/insert/update/delete go through the table's model saver on its database.
 */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public abstract class ModelAdapter<T> {

    private final DatabaseDefinition database;
    private ModelSaver<T> saver;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        database = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    /** Quoted. */
    public abstract String getTableName();

    public abstract T newInstance();

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    /** For getDeleteStatementQuery(). */
    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    /** From start + 1, for getInsertStatementQuery() with start 0. */
    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    /** For getCompiledStatementQuery(). */
    public abstract void bindToStatement(DatabaseStatement statement, T model);

    /** For getUpdateStatementQuery(). */
    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    /** Insert without the key. */
    public abstract String getInsertStatementQuery();

    /** Insert with the key. */
    public abstract String getCompiledStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract String getCreationQuery();

    public abstract Number getAutoIncrementingId(T model);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract ModelSaver<T> createSingleModelSaver();

    public abstract void updateAutoIncrement(T model, Number id);

    /** Update when the row exists, else insert. */
    public boolean save(T model) {
        return saver().save(model, getWritableDatabase());
    }

    /** The new row id, or -1. */
    public long insert(T model) {
        return saver().insert(model, getWritableDatabase());
    }

    public boolean update(T model) {
        return saver().update(model, getWritableDatabase());
    }

    public boolean delete(T model) {
        return saver().delete(model, getWritableDatabase());
    }

    public DatabaseWrapper getWritableDatabase() {
        return database.getWritableDatabase();
    }

    private synchronized ModelSaver<T> saver() {
        if (saver == null) {
            saver = createSingleModelSaver();
            saver.setModelAdapter(this);
        }
        return saver;
    }
}
