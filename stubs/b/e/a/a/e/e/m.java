/*
 * Stand-in for DBFlow 4's OrderBy (com.raizlabs.android.dbflow.sql.language, obfuscated
 * b.e.a.a.e.e.m), not served on Maven Central: ascending unless b() makes it descending.
 */
package b.e.a.a.e.e;

public final class m {

    private final j column;
    private boolean descending;

    private m(j column) {
        this.column = column;
    }

    /** fromNameAlias. */
    public static m e(j column) {
        return new m(column);
    }

    /** descending. */
    public m b() {
        descending = true;
        return this;
    }

    String sql() {
        return column.quoted() + (descending ? " DESC" : " ASC");
    }
}
