/*
 * Stand-in for DBFlow 4's SQLiteType (com.raizlabs.android.dbflow.sql, obfuscated b.e.a.a.e.c_2),
 * not served on Maven Central: a column type for migrations.
 */
package b.e.a.a.e;

public enum c_2 {
    /**
     * Only INTEGER in this stub, unlike DBFlow's SQLiteType, which also has REAL, TEXT and BLOB.
     */
    INTEGER
}
