/*
 * Stand-in for DBFlow 4's DatabaseConfig (com.raizlabs.android.dbflow.config), not served on Maven
 * Central: names the database class (a DatabaseDefinition subclass) to open.
 */
package com.raizlabs.android.dbflow.config;

public final class DatabaseConfig {

    final Class<? extends DatabaseDefinition> databaseClass;

    private DatabaseConfig(Class<? extends DatabaseDefinition> databaseClass) {
        this.databaseClass = databaseClass;
    }

    public static Builder builder(Class<? extends DatabaseDefinition> databaseClass) {
        return new Builder(databaseClass);
    }

    public static final class Builder {
        private final Class<? extends DatabaseDefinition> databaseClass;

        Builder(Class<? extends DatabaseDefinition> databaseClass) {
            this.databaseClass = databaseClass;
        }

        public DatabaseConfig build() {
            return new DatabaseConfig(databaseClass);
        }
    }
}
