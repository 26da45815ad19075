package com.sy277.app.download;

import b.e.a.a.e.e.l;
import b.e.a.a.e.e.o;
import b.e.a.a.e.e.s.a;
import b.e.a.a.e.e.s.b_2;
import b.e.a.a.f.f;
import b.e.a.a.f.j.i;
import b.e.a.a.f.j.j;

import com.raizlabs.android.dbflow.config.c_2;

/**
 * Column mapping for the DownBeanVo table; the order in d, b and the SQL strings must stay the
 * same.
 */
public final class DownBeanVoTable extends f<DownBeanVo> {

    public static final b_2<Integer> ID = new b_2<>(DownBeanVo.class, "_id");
    public static final b_2<String> GAME_NAME = new b_2<>(DownBeanVo.class, "gameName");
    public static final b_2<String> GAME_ICON = new b_2<>(DownBeanVo.class, "gameIcon");
    public static final b_2<String> URL = new b_2<>(DownBeanVo.class, "url");
    public static final b_2<String> PATH = new b_2<>(DownBeanVo.class, "path");
    public static final b_2<String> PACKAGE_NAME = new b_2<>(DownBeanVo.class, "packageName");
    /**
     * The column is game_id while the field is gameId; queries must use this property, not the
     * field name.
     */
    public static final b_2<String> GAME_ID = new b_2<>(DownBeanVo.class, "game_id");
    public static final b_2<Long> TASK_ID = new b_2<>(DownBeanVo.class, "taskId");
    public static final b_2<Integer> STATE = new b_2<>(DownBeanVo.class, "state");
    public static final b_2<Long> PROGRESS = new b_2<>(DownBeanVo.class, "progress");
    public static final b_2<Long> MAX = new b_2<>(DownBeanVo.class, "max");
    public static final b_2<Integer> GAME_TYPE = new b_2<>(DownBeanVo.class, "gameType");
    /**
     * need_split_apk and gameType have matching property classes that add these columns to older
     * tables.
     */
    public static final b_2<Integer> NEED_SPLIT_APK = new b_2<>(DownBeanVo.class, "need_split_apk");
    public static final a[] ALL_COLUMN_PROPERTIES = new a[]{
            ID, GAME_NAME, GAME_ICON, URL, PATH, PACKAGE_NAME, GAME_ID,
            TASK_ID, STATE, PROGRESS, MAX, GAME_TYPE,NEED_SPLIT_APK
    };

    public DownBeanVoTable(c_2 databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DownBeanVo> i() {
        return DownBeanVo.class;
    }

    @Override
    public final String c() {
        return "`DownBeanVo`";
    }

    @Override
    public final void o(j cursor, DownBeanVo model) {
        model.id = cursor.c("_id");
        model.gameName = cursor.g("gameName");
        model.gameIcon = cursor.g("gameIcon");
        model.url = cursor.g("url");
        model.path = cursor.g("path");
        model.packageName = cursor.g("packageName");
        model.gameId = cursor.g("game_id");
        model.taskId = cursor.e("taskId");
        model.state = cursor.c("state");
        model.progress = cursor.e("progress");
        model.max = cursor.e("max");
        model.gameType = cursor.c("gameType");
        model.needSplitApk = cursor.c("need_split_apk");
    }

    @Override
    public final void a(b.e.a.a.f.j.g statement, DownBeanVo model) {
        statement.f(1, model.id);
    }

    @Override
    public final void d(b.e.a.a.f.j.g statement, DownBeanVo model, int start) {
        // Binds the twelve non-key columns from start + 1 in the order of the insert without _id.
        statement.d(start + 1, model.gameName);
        statement.d(start + 2, model.gameIcon);
        statement.d(start + 3, model.url);
        statement.d(start + 4, model.path);
        statement.d(start + 5, model.packageName);
        statement.d(start + 6, model.gameId);
        statement.f(start + 7, model.taskId);
        statement.f(start + 8, model.state);
        statement.f(start + 9, model.progress);
        statement.f(start + 10, model.max);
        statement.f(start + 11, model.gameType);
        statement.f(start + 12, model.needSplitApk);
    }

    @Override
    public final void t(b.e.a.a.f.j.g statement, DownBeanVo model) {
        statement.f(1, model.id);
        // The id takes position 1, so the other columns shift to 2 to 13.
        d(statement, model, 1);
    }

    @Override
    public final void b(b.e.a.a.f.j.g statement, DownBeanVo model) {
        statement.f(1, model.id);
        statement.d(2, model.gameName);
        statement.d(3, model.gameIcon);
        statement.d(4, model.url);
        statement.d(5, model.path);
        statement.d(6, model.packageName);
        statement.d(7, model.gameId);
        statement.f(8, model.taskId);
        statement.f(9, model.state);
        statement.f(10, model.progress);
        statement.f(11, model.max);
        statement.f(12, model.gameType);
        statement.f(13, model.needSplitApk);
        // The fourteenth parameter fills the WHERE `_id`=? clause; the id is also rewritten to
        // itself in the SET list.
        statement.f(14, model.id);
    }

    @Override
    public final boolean g(DownBeanVo model, i wrapper) {
        // True only for a positive id that the query still finds, so unsaved objects with id 0
        // count as absent.
        return model.id > 0 && o.c()
                .b(DownBeanVo.class).q(l(model)).g(wrapper);
    }

    @Override
    public final String H() {
        return "INSERT INTO `DownBeanVo`(`gameName`,`gameIcon`,`url`,`path`,`packageName`,`game_id`,`taskId`,`state`,`progress`,`max`,`gameType`,`need_split_apk`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String A() {
        return "INSERT INTO `DownBeanVo`(`_id`,`gameName`,`gameIcon`,`url`,`path`,`packageName`,`game_id`,`taskId`,`state`,`progress`,`max`,`gameType`,`need_split_apk`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String L() {
        return "UPDATE `DownBeanVo` SET `_id`=?,`gameName`=?,`gameIcon`=?,`url`=?,`path`=?,`packageName`=?,`game_id`=?,`taskId`=?,`state`=?,`progress`=?,`max`=?,`gameType`=?,`need_split_apk`=? WHERE `_id`=?";
    }

    @Override
    public final String E() {
        return "DELETE FROM `DownBeanVo` WHERE `_id`=?";
    }

    @Override
    public final String B() {
        // Any new column must go here, in both insert strings, the update string, d, b, o and
        // ALL_COLUMN_PROPERTIES.
        return "CREATE TABLE IF NOT EXISTS `DownBeanVo`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `gameName` TEXT, `gameIcon` TEXT, `url` TEXT, `path` TEXT, `packageName` TEXT, `game_id` TEXT, `taskId` INTEGER, `state` INTEGER, `progress` INTEGER, `max` INTEGER, `gameType` INTEGER, `need_split_apk` INTEGER)";
    }

    @Override
    public final Number y(final DownBeanVo model) {
        return model.id;
    }

    @Override
    public final DownBeanVo r() {
        return new DownBeanVo();
    }

    @Override
    public final l l(
            final DownBeanVo model) {
        l model_condition = l.p();
        model_condition.n(ID.b(model.id));
        return model_condition;
    }

    @Override
    public final b.e.a.a.e.h.b_2<DownBeanVo> u() {
        return new b.e.a.a.e.h.a<>();
    }

    @Override
    public final void S(final DownBeanVo model,
                        final Number id) {
        // Writes the generated key back so later updates and deletes by _id hit this row.
        model.id = id.intValue();
    }
}
