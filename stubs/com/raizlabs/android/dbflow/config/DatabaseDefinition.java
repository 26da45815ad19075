/*
 * Stand-in for DBFlow 4's DatabaseDefinition (com.raizlabs.android.dbflow.config), not served on
 * Maven Central. A subclass names the database and its version and registers its tables (model
 * adapters) and migrations; open() puts it on an Android SQLiteOpenHelper that runs each table's
 * creation query, and on upgrade the migrations of the versions passed.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class DatabaseDefinition {

    private final List<ModelAdapter<?>> modelAdapters = new ArrayList<>();
    private final Map<Integer, List<AlterTableMigration<?>>> migrations = new TreeMap<>();
    private SQLiteOpenHelper helper;

    /** Database name; the file is NAME.db. */
    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    protected void addModelAdapter(ModelAdapter<?> adapter) {
        modelAdapters.add(adapter);
    }

    /** Runs when a database older than version is upgraded to it or past it. */
    protected void addMigration(int version, AlterTableMigration<?> migration) {
        List<AlterTableMigration<?>> list = migrations.get(version);
        if (list == null) {
            list = new ArrayList<>();
            migrations.put(version, list);
        }
        list.add(migration);
    }

    public Collection<ModelAdapter<?>> getModelAdapters() {
        return modelAdapters;
    }

    void open(Context context) {
        helper = new SQLiteOpenHelper(context, getDatabaseName() + ".db", null, getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                createTables(db);
                DatabaseWrapper wrapper = new DatabaseWrapper(db);
                for (Map.Entry<Integer, List<AlterTableMigration<?>>> entry : migrations.entrySet()) {
                    if (entry.getKey() > oldVersion && entry.getKey() <= newVersion) {
                        for (AlterTableMigration<?> migration : entry.getValue()) {
                            migration.onPreMigrate();
                            migration.migrate(wrapper);
                        }
                    }
                }
            }
        };
        helper.getWritableDatabase();
    }

    private void createTables(SQLiteDatabase db) {
        for (ModelAdapter<?> adapter : modelAdapters) {
            db.execSQL(adapter.getCreationQuery());
        }
    }

    public DatabaseWrapper getWritableDatabase() {
        if (helper == null) {
            throw new IllegalStateException(getDatabaseName() + " is not open; was FlowManager.init called?");
        }
        return new DatabaseWrapper(helper.getWritableDatabase());
    }
}
