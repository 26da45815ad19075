/*
 * Migration that queues an INTEGER need_split_apk column for the DownBeanVo table in onPreMigrate;
 * taking the name from DownBeanVoTable.NEED_SPLIT_APK keeps the ALTER TABLE and the adapter's
 * column name identical.
 */
package com.sy277.app.download;

import androidx.annotation.NonNull;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class NeedSplitApkProperty extends AlterTableMigration<DownBeanVo> {
    public NeedSplitApkProperty(Class<DownBeanVo> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        addColumn(SQLiteType.INTEGER, DownBeanVoTable.NEED_SPLIT_APK.getNameAlias().name());
    }

    @Override
    public AlterTableMigration<DownBeanVo> addColumn(@NonNull SQLiteType type, @NonNull String columnName) {
        super.addColumn(type, columnName);
        return this;
    }
}
