/*
 * Stand-in for DBFlow 4's SQLite query starts (com.raizlabs.android.dbflow.sql.language.SQLite),
 * not served on Maven Central: delete(), select() all columns, selectCountOf(); then
 * from(Class) names the table.
 */
package com.raizlabs.android.dbflow.sql.language;

public final class SQLite {

    private SQLite() {
    }

    public static Start delete() {
        return new Start("DELETE");
    }

    /** All columns. */
    public static Start select() {
        return new Start("SELECT *");
    }

    public static Start selectCountOf() {
        return new Start("SELECT COUNT(*)");
    }

    /** The statement's leading words (DBFlow's Select / Delete). */
    public static final class Start {
        private final String verb;

        Start(String verb) {
            this.verb = verb;
        }

        public <T> From<T> from(Class<T> table) {
            return new From<>(verb, table);
        }
    }
}
