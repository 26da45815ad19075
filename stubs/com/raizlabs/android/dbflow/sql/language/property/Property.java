/*
 * Stand-in for DBFlow 4's Property (com.raizlabs.android.dbflow.sql.language.property), not served
 * on Maven Central: one column of a table.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;

public class Property<T> implements IProperty {

    private final NameAlias nameAlias;

    /**
     * The table argument is ignored here, while DBFlow's Property keeps it.
     */
    public Property(Class<?> table, String columnName) {
        nameAlias = NameAlias.of(columnName);
    }

    /** column = value (a null value matches nothing, as in SQL). */
    public OperatorGroup eq(T value) {
        return OperatorGroup.clause().addEquals(nameAlias.name(), value);
    }

    public NameAlias getNameAlias() {
        return nameAlias;
    }
}
