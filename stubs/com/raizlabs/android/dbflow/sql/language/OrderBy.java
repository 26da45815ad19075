/*
 * Stand-in for DBFlow 4's OrderBy (com.raizlabs.android.dbflow.sql.language), not served on
 * Maven Central: ascending unless descending() makes it descending.
 */
package com.raizlabs.android.dbflow.sql.language;

public final class OrderBy {

    private final NameAlias column;
    private boolean descending;

    private OrderBy(NameAlias column) {
        this.column = column;
    }

    public static OrderBy fromNameAlias(NameAlias column) {
        return new OrderBy(column);
    }

    public OrderBy descending() {
        descending = true;
        return this;
    }

    String sql() {
        return column.quoted() + (descending ? " DESC" : " ASC");
    }
}
