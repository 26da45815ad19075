/*
 * Stand-in for DBFlow 4's NameAlias (com.raizlabs.android.dbflow.sql.language), not served on
 * Maven Central: a column name.
 */
package com.raizlabs.android.dbflow.sql.language;

public final class NameAlias {

    private final String name;

    private NameAlias(String name) {
        this.name = name;
    }

    public static NameAlias of(String name) {
        return new NameAlias(name);
    }

    /** The column name as given. */
    public String name() {
        return name;
    }

    String quoted() {
        return name.startsWith("`") ? name : "`" + name + "`";
    }
}
