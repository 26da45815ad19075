/*
 * Stand-in for DBFlow 4's FlowManager (com.raizlabs.android.dbflow.config), not served on Maven
 * Central. init creates each configured database class, registers its model adapters and opens it;
 * getModelAdapter(Class) hands out the adapter of a model class.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlowManager {

    private static volatile Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    private FlowManager() {
    }

    /** Opens the configured databases; a later call replaces the earlier ones. */
    public static synchronized void init(FlowConfig config) {
        Map<Class<?>, ModelAdapter<?>> map = new HashMap<>();
        List<DatabaseDefinition> databases = new ArrayList<>();
        for (DatabaseConfig databaseConfig : config.databaseConfigs) {
            DatabaseDefinition database;
            try {
                database = databaseConfig.databaseClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create database " + databaseConfig.databaseClass, e);
            }
            for (ModelAdapter<?> adapter : database.getModelAdapters()) {
                map.put(adapter.getModelClass(), adapter);
            }
            databases.add(database);
        }
        // Adapters first: migrations run while opening and look their table up here.
        adapters = map;
        for (DatabaseDefinition database : databases) {
            database.open(config.context);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<?> adapter = adapters.get(modelClass);
        if (adapter == null) {
            throw new IllegalStateException("No table for " + modelClass.getName() + "; was FlowManager.init called?");
        }
        return (ModelAdapter<T>) adapter;
    }
}
