/*
 * Stand-in for DBFlow 4's FlowConfig (com.raizlabs.android.dbflow.config), not served on Maven
 * Central: the context and the databases FlowManager.init opens.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the context and database configs that FlowManager.init opens; unlike DBFlow, which keys
 * configs by database class, this stub keeps a duplicate config as a second list entry.
 */
public final class FlowConfig {

    final Context context;
    final List<DatabaseConfig> databaseConfigs;

    private FlowConfig(Builder builder) {
        context = builder.context;
        databaseConfigs = new ArrayList<>(builder.databaseConfigs);
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<DatabaseConfig> databaseConfigs = new ArrayList<>();

        Builder(Context context) {
            this.context = context;
        }

        public Builder addDatabaseConfig(DatabaseConfig databaseConfig) {
            databaseConfigs.add(databaseConfig);
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
