/*
 * Stand-in for DBFlow 4's From (com.raizlabs.android.dbflow.sql.language, obfuscated
 * b.e.a.a.e.e.e_2), not served on Maven Central: a statement on one table, before its WHERE.
 */
package b.e.a.a.e.e;

public final class e_2<T> {

    final String verb;
    final Class<T> table;

    e_2(String verb, Class<T> table) {
        this.verb = verb;
        this.table = table;
    }

    /** where (conditions joined with AND). */
    public q<T> q(l... conditions) {
        q<T> where = new q<>(this);
        for (l condition : conditions) {
            where.conditions.n(condition);
        }
        return where;
    }

    /** orderBy. */
    public q<T> p(m order) {
        return new q<T>(this).q(order);
    }
}
