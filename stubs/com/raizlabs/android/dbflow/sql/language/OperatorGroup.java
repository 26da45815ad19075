/*
 * Stand-in for DBFlow 4's OperatorGroup (com.raizlabs.android.dbflow.sql.language), not served on
 * Maven Central. Conditions joined with AND, each with its value as a bound argument. A column's
 * eq() is a group of one condition here.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public final class OperatorGroup {

    private final List<String> conditions = new ArrayList<>();
    final List<Object> args = new ArrayList<>();

    private OperatorGroup() {
    }

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(OperatorGroup condition) {
        conditions.addAll(condition.conditions);
        args.addAll(condition.args);
        return this;
    }

    /** Adds column = value; a null value is written as NULL, which no row equals. */
    public OperatorGroup addEquals(String column, Object value) {
        String name = NameAlias.of(column).quoted();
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
