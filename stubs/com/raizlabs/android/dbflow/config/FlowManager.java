/*
 * Stand-in for DBFlow 4's FlowManager (com.raizlabs.android.dbflow.config), not served on Maven
 * Central. init creates each configured database class, registers its model adapters and opens it;
 * g(Class) (getModelAdapter) hands out the adapter of a model class.
 */
package com.raizlabs.android.dbflow.config;

import b.e.a.a.f.f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlowManager {

    private static volatile Map<Class<?>, f<?>> adapters = new HashMap<>();

    private FlowManager() {
    }

    /** Opens the configured databases; a later call replaces the earlier ones. */
    public static synchronized void init(FlowConfig config) {
        Map<Class<?>, f<?>> map = new HashMap<>();
        List<c_2> databases = new ArrayList<>();
        for (DatabaseConfig databaseConfig : config.databaseConfigs) {
            c_2 database;
            try {
                database = databaseConfig.databaseClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create database " + databaseConfig.databaseClass, e);
            }
            for (f<?> adapter : database.getModelAdapters()) {
                map.put(adapter.i(), adapter);
            }
            databases.add(database);
        }
        // Adapters first: migrations run while opening and look their table up here.
        adapters = map;
        for (c_2 database : databases) {
            database.open(config.context);
        }
    }

    /** getModelAdapter. */
    @SuppressWarnings("unchecked")
    public static <T> f<T> g(Class<T> modelClass) {
        f<?> adapter = adapters.get(modelClass);
        if (adapter == null) {
            throw new IllegalStateException("No table for " + modelClass.getName() + "; was FlowManager.init called?");
        }
        return (f<T>) adapter;
    }
}
