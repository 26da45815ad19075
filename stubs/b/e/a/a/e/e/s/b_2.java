/*
 * Stand-in for DBFlow 4's Property (com.raizlabs.android.dbflow.sql.language.property, obfuscated
 * b.e.a.a.e.e.s.b_2), not served on Maven Central: one column of a table.
 */
package b.e.a.a.e.e.s;

import b.e.a.a.e.e.j;
import b.e.a.a.e.e.l;

public class b_2<T> implements a {

    private final j nameAlias;

    public b_2(Class<?> table, String columnName) {
        nameAlias = j.l(columnName);
    }

    /** eq: column = value (a null value matches nothing, as in SQL). */
    public l b(T value) {
        return l.p().addEquals(nameAlias.i(), value);
    }

    /** getNameAlias. */
    public j f() {
        return nameAlias;
    }
}
