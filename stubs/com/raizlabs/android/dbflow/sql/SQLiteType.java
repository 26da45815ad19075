/*
 * Stand-in for DBFlow 4's SQLiteType (com.raizlabs.android.dbflow.sql), not served on Maven
 * Central: a column type for migrations.
 */
package com.raizlabs.android.dbflow.sql;

public enum SQLiteType {
    INTEGER
}
