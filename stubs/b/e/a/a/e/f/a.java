/*
 * Stand-in for DBFlow 4's AlterTableMigration (com.raizlabs.android.dbflow.sql.migration,
 * obfuscated b.e.a.a.e.f.a), not served on Maven Central. A subclass adds columns in c()
 * (onPreMigrate) through d() (addColumn); migrate() then runs ALTER TABLE ... ADD COLUMN for each.
 */
package b.e.a.a.e.f;

import b.e.a.a.e.c_2;
import b.e.a.a.f.j.i;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

public class a<T> {

    private final Class<T> table;
    private final List<String> columns = new ArrayList<>();

    public a(Class<T> table) {
        this.table = table;
    }

    /** onPreMigrate. */
    public void c() {
    }

    /** addColumn. */
    public a<T> d(c_2 type, String columnName) {
        String column = columnName.startsWith("`") ? columnName : "`" + columnName + "`";
        columns.add(column + " " + type.name());
        return this;
    }

    public void migrate(i db) {
        String tableName = FlowManager.g(table).c();
        for (String column : columns) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column);
        }
        columns.clear();
    }
}
