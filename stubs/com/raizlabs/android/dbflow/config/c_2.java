/*
 * Stand-in for DBFlow 4's DatabaseDefinition (com.raizlabs.android.dbflow.config, obfuscated c_2),
 * not served on Maven Central. A subclass names the database and its version and registers its
 * tables (model adapters) and migrations; open() puts it on an Android SQLiteOpenHelper that runs
 * each table's creation query, and on upgrade the migrations of the versions passed.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import b.e.a.a.e.f.a;
import b.e.a.a.f.f;
import b.e.a.a.f.j.i;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class c_2 {

    private final List<f<?>> modelAdapters = new ArrayList<>();
    private final Map<Integer, List<a<?>>> migrations = new TreeMap<>();
    private SQLiteOpenHelper helper;

    /** Database name; the file is NAME.db. */
    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    protected void addModelAdapter(f<?> adapter) {
        modelAdapters.add(adapter);
    }

    /** Runs when a database older than version is upgraded to it or past it. */
    protected void addMigration(int version, a<?> migration) {
        List<a<?>> list = migrations.get(version);
        if (list == null) {
            list = new ArrayList<>();
            migrations.put(version, list);
        }
        list.add(migration);
    }

    public Collection<f<?>> getModelAdapters() {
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
                i wrapper = new i(db);
                for (Map.Entry<Integer, List<a<?>>> entry : migrations.entrySet()) {
                    if (entry.getKey() > oldVersion && entry.getKey() <= newVersion) {
                        for (a<?> migration : entry.getValue()) {
                            migration.c();
                            migration.migrate(wrapper);
                        }
                    }
                }
            }
        };
        helper.getWritableDatabase();
    }

    private void createTables(SQLiteDatabase db) {
        for (f<?> adapter : modelAdapters) {
            db.execSQL(adapter.B());
        }
    }

    public i getWritableDatabase() {
        if (helper == null) {
            throw new IllegalStateException(getDatabaseName() + " is not open; was FlowManager.init called?");
        }
        return new i(helper.getWritableDatabase());
    }
}
