/*
 * Maps SearchGameVo fields to the SearchGameVo table for DBFlow, pairing each SQL string with a
 * bind method that fills its placeholders by position. Column names differ from field names
 * (gameid, gamename, game_type, add_time, search_type), and the Property constants carry those
 * names into the queries SearchGameManager builds. The _id key ties the parts together:
 * AutoIncrementModelSaver writes it back after an insert, exists checks it, and update and delete
 * match on it.
 */
package com.sy277.app.search.cache;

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
 * Column mapping for the SearchGameVo table; column names here must match the SQL strings below
 * and the reads in loadFromCursor.
 */
public final class SearchGameVoTable extends ModelAdapter<SearchGameVo> {

    public static final Property<Integer> ID = new Property<>(SearchGameVo.class, "_id");

    public static final Property<Integer> GAME_ID = new Property<>(SearchGameVo.class, "gameid");

    /**
     * Column gamename; SearchGameManager matches on it together with SEARCH_TYPE to find an
     * existing entry.
     */
    public static final Property<String> GAME_NAME = new Property<>(SearchGameVo.class, "gamename");

    public static final Property<Integer> GAME_TYPE = new Property<>(SearchGameVo.class, "game_type");

    /**
     * Column add_time; listByGameType sorts on this name in descending order.
     */
    public static final Property<Long> ADD_TIME = new Property<>(SearchGameVo.class, "add_time");

    public static final Property<Integer> SEARCH_TYPE = new Property<>(SearchGameVo.class, "search_type");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID, GAME_ID, GAME_NAME, GAME_TYPE, ADD_TIME, SEARCH_TYPE};

    public SearchGameVoTable(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<SearchGameVo> getModelClass() {
        return SearchGameVo.class;
    }

    @Override
    public final String getTableName() {
        return "`SearchGameVo`";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor,
                        SearchGameVo model) {

        // The OrDefault getters fall back to 0 or null for NULL or absent columns.
        model.id = cursor.getIntOrDefault("_id");

        model.gameId = cursor.getIntOrDefault("gameid");

        model.gameName = cursor.getStringOrDefault("gamename");

        model.gameType = cursor.getIntOrDefault("game_type");

        model.addTime = cursor.getLongOrDefault("add_time");

        model.searchType = cursor.getIntOrDefault("search_type");


    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, SearchGameVo model) {
        // The single placeholder is the _id of getDeleteStatementQuery.
        statement.bindLong(1, model.id);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, SearchGameVo model, int start) {

        // With start 0 these are positions 1 to 5 of getInsertStatementQuery; _id is left to the
        // database.
        statement.bindLong(start + 1, model.gameId);

        statement.bindStringOrNull(start + 2, model.gameName);

        statement.bindLong(start + 3, model.gameType);

        statement.bindLong(start + 4, model.addTime);

        statement.bindLong(start + 5, model.searchType);

    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, SearchGameVo model) {
        // _id fills position 1 of getCompiledStatementQuery, and start 1 shifts gameid through
        // search_type to positions 2 to 6.
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, SearchGameVo model) {
        // Positions 1 to 6 are the SET values, with _id rewritten to itself, and position 7 is the
        // WHERE key, so only the row with the model's current id changes.
        statement.bindLong(1, model.id);

        statement.bindLong(2, model.gameId);

        statement.bindStringOrNull(3, model.gameName);

        statement.bindLong(4, model.gameType);

        statement.bindLong(5, model.addTime);

        statement.bindLong(6, model.searchType);
        statement.bindLong(7, model.id);
    }

    @Override
    public final boolean exists(SearchGameVo model, DatabaseWrapper wrapper) {
        // A non-positive id means the model was never inserted, so false comes back without a
        // query, and adapter.save in SearchGameManager inserts a bean whose id is still 0.
        return model.id > 0 && SQLite.selectCountOf()
                .from(SearchGameVo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `SearchGameVo`(`gameid`,`gamename`,`game_type`,`add_time`,`search_type`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `SearchGameVo`(`_id`,`gameid`,`gamename`,`game_type`,`add_time`,`search_type`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `SearchGameVo` SET `_id`=?,`gameid`=?,`gamename`=?,`game_type`=?,`add_time`=?,`search_type`=? WHERE `_id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `SearchGameVo` WHERE `_id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // _id autoincrements, so inserts that leave it out get a fresh key written back through
        // updateAutoIncrement.
        return "CREATE TABLE IF NOT EXISTS `SearchGameVo`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `gameid` INTEGER, `gamename` TEXT, `game_type` INTEGER, `add_time` INTEGER, `search_type` INTEGER)";
    }

    @Override
    public final Number getAutoIncrementingId(final SearchGameVo model) {
        return model.id;
    }

    @Override
    public final SearchGameVo newInstance() {
        return new SearchGameVo();
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(
            final SearchGameVo model) {
        OperatorGroup model_condition = OperatorGroup.clause();
        // The condition is _id = model.id, and exists counts rows against it.
        model_condition.and(ID.eq(model.id));
        return model_condition;
    }

    @Override
    public final ModelSaver<SearchGameVo>
    createSingleModelSaver() {
        // This saver passes the key generated on insert to updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final void updateAutoIncrement(final SearchGameVo model,
                        final Number id) {
        // intValue narrows the key to int, so only keys within int range come back unchanged.
        model.id = id.intValue();
    }
}
