/*
 * Stand-in for DBFlow 4's Where (com.raizlabs.android.dbflow.sql.language, obfuscated
 * b.e.a.a.e.e.q), not served on Maven Central: builds the SQL of a select / count / delete on the
 * table's database, binds the condition values, and loads rows through the table's model adapter.
 */
package b.e.a.a.e.e;

import b.e.a.a.f.f;
import b.e.a.a.f.j.i;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

public final class q<T> {

    private final e_2<T> from;
    final l conditions = l.p();
    private final List<m> orders = new ArrayList<>();

    q(e_2<T> from) {
        this.from = from;
    }

    /** orderBy. */
    public q<T> q(m order) {
        orders.add(order);
        return this;
    }

    /** querySingle: the first row, or null. */
    public T n() {
        List<T> rows = load(sql() + " LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** queryList: all rows (empty when none). */
    public List<T> m() {
        return load(sql());
    }

    /** execute (a delete). */
    public void r() {
        b.e.a.a.f.j.g statement = compile(adapter().getWritableDatabase());
        try {
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /** hasData, for a count query (o.c()): true when the count is above 0. */
    public boolean g(i db) {
        b.e.a.a.f.j.g statement = compile(db);
        try {
            return statement.simpleQueryForLong() > 0;
        } finally {
            statement.close();
        }
    }

    private f<T> adapter() {
        return FlowManager.g(from.table);
    }

    private String sql() {
        StringBuilder sql = new StringBuilder(from.verb).append(" FROM ").append(adapter().c());
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ").append(conditions.sql());
        }
        for (int k = 0; k < orders.size(); k++) {
            sql.append(k == 0 ? " ORDER BY " : ",").append(orders.get(k).sql());
        }
        return sql.toString();
    }

    private b.e.a.a.f.j.g compile(i db) {
        b.e.a.a.f.j.g statement = db.compileStatement(sql());
        for (int k = 0; k < conditions.args.size(); k++) {
            Object arg = conditions.args.get(k);
            if (arg instanceof Integer || arg instanceof Long) {
                statement.f(k + 1, ((Number) arg).longValue());
            } else {
                statement.d(k + 1, String.valueOf(arg));
            }
        }
        return statement;
    }

    private List<T> load(String sql) {
        f<T> adapter = adapter();
        // rawQuery binds text; the INTEGER columns' affinity turns "5" back into 5 when comparing.
        String[] args = new String[conditions.args.size()];
        for (int k = 0; k < args.length; k++) {
            args[k] = String.valueOf(conditions.args.get(k));
        }
        List<T> rows = new ArrayList<>();
        b.e.a.a.f.j.j cursor = adapter.getWritableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                T model = adapter.r();
                adapter.o(cursor, model);
                rows.add(model);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
