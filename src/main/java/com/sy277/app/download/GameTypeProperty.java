package com.sy277.app.download;

import androidx.annotation.NonNull;

import b.e.a.a.e.c_2;
import b.e.a.a.e.f.a;

/**
 * Describes adding the gameType integer column to the DownBeanVo table, for tables created before
 * that column was in the schema.
 */
public class GameTypeProperty extends a<DownBeanVo> {
    public GameTypeProperty(Class<DownBeanVo> table) {
        super(table);
    }

    @Override
    public void c() {
        // Takes the column name from the table property so both stay the same.
        d(c_2.INTEGER, DownBeanVoTable.GAME_TYPE.f().i());
    }

    @Override
    public a<DownBeanVo> d(@NonNull c_2 type, @NonNull String columnName) {
        super.d(type, columnName);
        return this;
    }
}
