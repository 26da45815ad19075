/*
 * Stand-in for DBFlow 4's Where (com.raizlabs.android.dbflow.sql.language), not served on Maven
 * Central: builds the SQL of a select / count / delete on the table's database, binds the
 * condition values, and loads rows through the table's model adapter.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public final class Where<T> {

    private final From<T> from;
    final OperatorGroup conditions = OperatorGroup.clause();
    private final List<OrderBy> orders = new ArrayList<>();

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> orderBy(OrderBy order) {
        orders.add(order);
        return this;
    }

    /** The first row, or null. */
    public T querySingle() {
        List<T> rows = load(sql() + " LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** All rows (empty when none). */
    public List<T> queryList() {
        return load(sql());
    }

    /** Runs a delete. */
    public void execute() {
        DatabaseStatement statement = compile(adapter().getWritableDatabase());
        try {
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /** For a count query (SQLite.selectCountOf()): true when the count is above 0. */
    public boolean hasData(DatabaseWrapper db) {
        DatabaseStatement statement = compile(db);
        try {
            return statement.simpleQueryForLong() > 0;
        } finally {
            statement.close();
        }
    }

    private ModelAdapter<T> adapter() {
        return FlowManager.getModelAdapter(from.table);
    }

    private String sql() {
        StringBuilder sql = new StringBuilder(from.verb).append(" FROM ").append(adapter().getTableName());
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ").append(conditions.sql());
        }
        for (int k = 0; k < orders.size(); k++) {
            sql.append(k == 0 ? " ORDER BY " : ",").append(orders.get(k).sql());
        }
        return sql.toString();
    }

    private DatabaseStatement compile(DatabaseWrapper db) {
        DatabaseStatement statement = db.compileStatement(sql());
        for (int k = 0; k < conditions.args.size(); k++) {
            Object arg = conditions.args.get(k);
            if (arg instanceof Integer || arg instanceof Long) {
                statement.bindLong(k + 1, ((Number) arg).longValue());
            } else {
                statement.bindStringOrNull(k + 1, String.valueOf(arg));
            }
        }
        return statement;
    }

    private List<T> load(String sql) {
        ModelAdapter<T> adapter = adapter();
        // rawQuery binds text; the INTEGER columns' affinity turns "5" back into 5 when comparing.
        String[] args = new String[conditions.args.size()];
        for (int k = 0; k < args.length; k++) {
            args[k] = String.valueOf(conditions.args.get(k));
        }
        List<T> rows = new ArrayList<>();
        FlowCursor cursor = adapter.getWritableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                rows.add(model);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
