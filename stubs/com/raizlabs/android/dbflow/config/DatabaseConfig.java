/*
 * Stand-in for DBFlow 4's DatabaseConfig (com.raizlabs.android.dbflow.config), not served on Maven
 * Central: names the database class (a c_2 / DatabaseDefinition subclass) to open.
 */
package com.raizlabs.android.dbflow.config;

public final class DatabaseConfig {

    final Class<? extends c_2> databaseClass;

    private DatabaseConfig(Class<? extends c_2> databaseClass) {
        this.databaseClass = databaseClass;
    }

    public static Builder builder(Class<? extends c_2> databaseClass) {
        return new Builder(databaseClass);
    }

    public static final class Builder {
        private final Class<? extends c_2> databaseClass;

        Builder(Class<? extends c_2> databaseClass) {
            this.databaseClass = databaseClass;
        }

        public DatabaseConfig build() {
            return new DatabaseConfig(databaseClass);
        }
    }
}
