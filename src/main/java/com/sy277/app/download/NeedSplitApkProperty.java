package com.sy277.app.download;

import androidx.annotation.NonNull;

import b.e.a.a.e.c_2;
import b.e.a.a.e.f.a;

/**
 * Describes adding the need_split_apk integer column to the DownBeanVo table, for tables created
 * before that column existed.
 */
public class NeedSplitApkProperty extends a<DownBeanVo> {
    public NeedSplitApkProperty(Class<DownBeanVo> table) {
        super(table);
    }

    @Override
    public void c() {
        // Takes the column name from the table property so a rename cannot split them.
        d(c_2.INTEGER, DownBeanVoTable.NEED_SPLIT_APK.f().i());
    }

    @Override
    public a<DownBeanVo> d(@NonNull c_2 type, @NonNull String columnName) {
        super.d(type, columnName);
        return this;
    }
}
