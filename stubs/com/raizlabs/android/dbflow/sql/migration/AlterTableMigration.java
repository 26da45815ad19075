/*
 * Stand-in for DBFlow 4's AlterTableMigration (com.raizlabs.android.dbflow.sql.migration), not
 * served on Maven Central. A subclass adds columns in onPreMigrate() through addColumn();
 * migrate() then runs ALTER TABLE ... ADD COLUMN for each.
 */
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class AlterTableMigration<T> {

    private final Class<T> table;
    private final List<String> columns = new ArrayList<>();

    public AlterTableMigration(Class<T> table) {
        this.table = table;
    }

    public void onPreMigrate() {
    }

    public AlterTableMigration<T> addColumn(SQLiteType type, String columnName) {
        String column = columnName.startsWith("`") ? columnName : "`" + columnName + "`";
        columns.add(column + " " + type.name());
        return this;
    }

    public void migrate(DatabaseWrapper db) {
        String tableName = FlowManager.getModelAdapter(table).getTableName();
        // Adds each column even if the table already has it, while DBFlow skips existing ones.
        for (String column : columns) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column);
        }
        columns.clear();
    }
}
