/*
 * Stand-in for DBFlow 4's From (com.raizlabs.android.dbflow.sql.language), not served on Maven
 * Central: a statement on one table, before its WHERE.
 */
package com.raizlabs.android.dbflow.sql.language;

public final class From<T> {

    final String verb;
    final Class<T> table;

    From(String verb, Class<T> table) {
        this.verb = verb;
        this.table = table;
    }

    /** Conditions joined with AND. */
    public Where<T> where(OperatorGroup... conditions) {
        Where<T> where = new Where<>(this);
        for (OperatorGroup condition : conditions) {
            where.conditions.and(condition);
        }
        return where;
    }

    public Where<T> orderBy(OrderBy order) {
        return new Where<T>(this).orderBy(order);
    }
}
