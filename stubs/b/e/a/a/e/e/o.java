/*
 * Stand-in for DBFlow 4's SQLite query starts (com.raizlabs.android.dbflow.sql.language.SQLite,
 * obfuscated b.e.a.a.e.e.o), not served on Maven Central: a() delete, b() select all columns,
 * c() select count; then from(Class) (b) names the table.
 */
package b.e.a.a.e.e;

public final class o {

    private o() {
    }

    /** delete. */
    public static Start a() {
        return new Start("DELETE");
    }

    /** select (all columns). */
    public static Start b() {
        return new Start("SELECT *");
    }

    /** selectCountOf. */
    public static Start c() {
        return new Start("SELECT COUNT(*)");
    }

    /** The statement's leading words (DBFlow's Select / Delete). */
    public static final class Start {
        private final String verb;

        Start(String verb) {
            this.verb = verb;
        }

        /** from. */
        public <T> e_2<T> b(Class<T> table) {
            return new e_2<>(verb, table);
        }
    }
}
