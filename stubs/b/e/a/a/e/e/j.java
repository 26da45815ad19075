/*
 * Stand-in for DBFlow 4's NameAlias (com.raizlabs.android.dbflow.sql.language, obfuscated
 * b.e.a.a.e.e.j), not served on Maven Central: a column name.
 */
package b.e.a.a.e.e;

public final class j {

    private final String name;

    private j(String name) {
        this.name = name;
    }

    /** of. */
    public static j l(String name) {
        return new j(name);
    }

    /** name: the column name as given. */
    public String i() {
        return name;
    }

    String quoted() {
        return name.startsWith("`") ? name : "`" + name + "`";
    }
}
