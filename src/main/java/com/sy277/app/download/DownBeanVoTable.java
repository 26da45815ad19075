/*
 * Maps DownBeanVo fields to the DownBeanVo table for DBFlow: it supplies the CREATE, INSERT,
 * UPDATE and DELETE SQL and binds model fields to their placeholders by position. Reads go through
 * loadFromCursor, and writes go through the bind method matched to each SQL string. The _id
 * primary key links them: it is written back after an insert, checked by exists and used as the
 * WHERE value for update and delete. The Property constants give the column names that
 * DownBeanManager and the migrations use in queries.
 */
package com.sy277.app.download;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Column mapping for the DownBeanVo table; the order in bindToInsertStatement,
 * bindToUpdateStatement and the SQL strings must stay the same.
 */
public final class DownBeanVoTable extends ModelAdapter<DownBeanVo> {

    public static final Property<Integer> ID = new Property<>(DownBeanVo.class, "_id");
    public static final Property<String> GAME_NAME = new Property<>(DownBeanVo.class, "gameName");
    public static final Property<String> GAME_ICON = new Property<>(DownBeanVo.class, "gameIcon");
    public static final Property<String> URL = new Property<>(DownBeanVo.class, "url");
    public static final Property<String> PATH = new Property<>(DownBeanVo.class, "path");
    public static final Property<String> PACKAGE_NAME = new Property<>(DownBeanVo.class, "packageName");
    /**
     * The column is game_id, not the field name gameId, so queries on the game id must go through
     * this constant.
     */
    public static final Property<String> GAME_ID = new Property<>(DownBeanVo.class, "game_id");
    public static final Property<Long> TASK_ID = new Property<>(DownBeanVo.class, "taskId");
    public static final Property<Integer> STATE = new Property<>(DownBeanVo.class, "state");
    public static final Property<Long> PROGRESS = new Property<>(DownBeanVo.class, "progress");
    public static final Property<Long> MAX = new Property<>(DownBeanVo.class, "max");
    public static final Property<Integer> GAME_TYPE = new Property<>(DownBeanVo.class, "gameType");
    /**
     * Column need_split_apk holds the needSplitApk field; NeedSplitApkProperty and
     * GameTypeProperty add it and gameType to existing tables.
     */
    public static final Property<Integer> NEED_SPLIT_APK = new Property<>(DownBeanVo.class, "need_split_apk");
    /**
     * Listed in the same order as the columns of getCreationQuery.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{
            ID, GAME_NAME, GAME_ICON, URL, PATH, PACKAGE_NAME, GAME_ID,
            TASK_ID, STATE, PROGRESS, MAX, GAME_TYPE,NEED_SPLIT_APK
    };

    public DownBeanVoTable(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DownBeanVo> getModelClass() {
        return DownBeanVo.class;
    }

    @Override
    public final String getTableName() {
        return "`DownBeanVo`";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, DownBeanVo model) {
        // The OrDefault getters give 0 or null when a column is absent or holds NULL, so rows
        // lacking gameType or need_split_apk still load.
        model.id = cursor.getIntOrDefault("_id");
        model.gameName = cursor.getStringOrDefault("gameName");
        model.gameIcon = cursor.getStringOrDefault("gameIcon");
        model.url = cursor.getStringOrDefault("url");
        model.path = cursor.getStringOrDefault("path");
        model.packageName = cursor.getStringOrDefault("packageName");
        model.gameId = cursor.getStringOrDefault("game_id");
        model.taskId = cursor.getLongOrDefault("taskId");
        model.state = cursor.getIntOrDefault("state");
        model.progress = cursor.getLongOrDefault("progress");
        model.max = cursor.getLongOrDefault("max");
        model.gameType = cursor.getIntOrDefault("gameType");
        model.needSplitApk = cursor.getIntOrDefault("need_split_apk");
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, DownBeanVo model) {
        // _id is the only placeholder in getDeleteStatementQuery.
        statement.bindLong(1, model.id);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DownBeanVo model, int start) {
        // start shifts every position: with start 0, positions 1 to 12 fill the twelve
        // placeholders of getInsertStatementQuery, which leaves out _id so the database assigns
        // it.
        statement.bindStringOrNull(start + 1, model.gameName);
        statement.bindStringOrNull(start + 2, model.gameIcon);
        statement.bindStringOrNull(start + 3, model.url);
        statement.bindStringOrNull(start + 4, model.path);
        statement.bindStringOrNull(start + 5, model.packageName);
        statement.bindStringOrNull(start + 6, model.gameId);
        statement.bindLong(start + 7, model.taskId);
        statement.bindLong(start + 8, model.state);
        statement.bindLong(start + 9, model.progress);
        statement.bindLong(start + 10, model.max);
        statement.bindLong(start + 11, model.gameType);
        statement.bindLong(start + 12, model.needSplitApk);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, DownBeanVo model) {
        // Fills getCompiledStatementQuery, which has thirteen placeholders: _id goes in position
        // 1, and the call with start 1 puts gameName at 2 through need_split_apk at 13.
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, DownBeanVo model) {
        // Positions 1 to 13 are the SET values, with _id set to its own value, and position 14 is
        // the WHERE _id, so an update only rewrites the row whose key the model already holds.
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.gameName);
        statement.bindStringOrNull(3, model.gameIcon);
        statement.bindStringOrNull(4, model.url);
        statement.bindStringOrNull(5, model.path);
        statement.bindStringOrNull(6, model.packageName);
        statement.bindStringOrNull(7, model.gameId);
        statement.bindLong(8, model.taskId);
        statement.bindLong(9, model.state);
        statement.bindLong(10, model.progress);
        statement.bindLong(11, model.max);
        statement.bindLong(12, model.gameType);
        statement.bindLong(13, model.needSplitApk);
        statement.bindLong(14, model.id);
    }

    @Override
    public final boolean exists(DownBeanVo model, DatabaseWrapper wrapper) {
        // An id of 0 or less is taken as never inserted and returns false without querying;
        // otherwise the method counts rows matching getPrimaryConditionClause.
        return model.id > 0 && SQLite.selectCountOf()
                .from(DownBeanVo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `DownBeanVo`(`gameName`,`gameIcon`,`url`,`path`,`packageName`,`game_id`,`taskId`,`state`,`progress`,`max`,`gameType`,`need_split_apk`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `DownBeanVo`(`_id`,`gameName`,`gameIcon`,`url`,`path`,`packageName`,`game_id`,`taskId`,`state`,`progress`,`max`,`gameType`,`need_split_apk`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `DownBeanVo` SET `_id`=?,`gameName`=?,`gameIcon`=?,`url`=?,`path`=?,`packageName`=?,`game_id`=?,`taskId`=?,`state`=?,`progress`=?,`max`=?,`gameType`=?,`need_split_apk`=? WHERE `_id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `DownBeanVo` WHERE `_id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // Any new column must go here, in both insert strings, the update string,
        // bindToInsertStatement, bindToUpdateStatement, loadFromCursor and ALL_COLUMN_PROPERTIES.
        return "CREATE TABLE IF NOT EXISTS `DownBeanVo`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `gameName` TEXT, `gameIcon` TEXT, `url` TEXT, `path` TEXT, `packageName` TEXT, `game_id` TEXT, `taskId` INTEGER, `state` INTEGER, `progress` INTEGER, `max` INTEGER, `gameType` INTEGER, `need_split_apk` INTEGER)";
    }

    @Override
    public final Number getAutoIncrementingId(final DownBeanVo model) {
        // Reports the _id field as the auto-increment key; updateAutoIncrement is its write side.
        return model.id;
    }

    @Override
    public final DownBeanVo newInstance() {
        return new DownBeanVo();
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(
            final DownBeanVo model) {
        // Matches the one row whose _id equals model.id; exists builds its count query from this
        // condition.
        OperatorGroup model_condition = OperatorGroup.clause();
        model_condition.and(ID.eq(model.id));
        return model_condition;
    }

    @Override
    public final ModelSaver<DownBeanVo> createSingleModelSaver() {
        // AutoIncrementModelSaver hands the key the database generates on insert to
        // updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final void updateAutoIncrement(final DownBeanVo model,
                        final Number id) {
        // intValue keeps only the low 32 bits, so the key comes back unchanged only while it stays
        // within int range.
        model.id = id.intValue();
    }
}
