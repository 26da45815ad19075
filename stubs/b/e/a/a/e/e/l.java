/*
 * Stand-in for DBFlow 4's OperatorGroup (com.raizlabs.android.dbflow.sql.language, obfuscated
 * b.e.a.a.e.e.l), not served on Maven Central. Conditions joined with AND, each with its value
 * as a bound argument. A column's eq() is a group of one condition here.
 */
package b.e.a.a.e.e;

import java.util.ArrayList;
import java.util.List;

public final class l {

    private final List<String> conditions = new ArrayList<>();
    final List<Object> args = new ArrayList<>();

    private l() {
    }

    /** clause. */
    public static l p() {
        return new l();
    }

    /** and. */
    public l n(l condition) {
        conditions.addAll(condition.conditions);
        args.addAll(condition.args);
        return this;
    }

    /** Adds column = value; a null value is written as NULL, which no row equals. */
    public l addEquals(String column, Object value) {
        String name = j.l(column).quoted();
        if (value == null) {
            conditions.add(name + "=NULL");
        } else {
            conditions.add(name + "=?");
            args.add(value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value);
        }
        return this;
    }

    boolean isEmpty() {
        return conditions.isEmpty();
    }

    String sql() {
        return String.join(" AND ", conditions);
    }
}
