/*
 * Maps MessageData to the SQLite table MessageData for DBFlow: it builds the table, reads rows
 * into models, and binds model fields to insert, update and delete statements. _id is an
 * autoincrement key. Plain inserts leave it out, SQLite picks it, and updateAutoIncrement copies
 * it back, so a saved MessageData then has id > 0, as markAsRead requires. The field read is
 * stored in the column read_status; every other column shares its field's name.
 */
package com.sy277.app.data.db.message;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Column mapping of the MessageData table (registered in AppDbTable); the column order in
 * bindToInsertStatement, bindToUpdateStatement and the SQL strings must stay the same.
 */
public final class MessageDataTable extends ModelAdapter<MessageData> {

    /** Columns the queries of MessageDataManager use. */
    public static final Property<Integer> ID = new Property<>(MessageData.class, "_id");
    /**
     * UID, MSG_TYPE and MSG_ID filter the per-user, per-category queries and save's duplicate
     * check on the server id.
     */
    public static final Property<Integer> UID = new Property<>(MessageData.class, "uid");
    public static final Property<Integer> MSG_TYPE = new Property<>(MessageData.class, "msgType");
    public static final Property<Integer> MSG_ID = new Property<>(MessageData.class, "msgId");

    public MessageDataTable(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<MessageData> getModelClass() {
        return MessageData.class;
    }

    @Override
    public final String getTableName() {
        // The name carries backticks, as the SQL strings quote it.
        return "`MessageData`";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, MessageData model) {
        // A null column gives the default value, so for example a row with no msgId reads as 0.
        model.id = cursor.getIntOrDefault("_id");
        model.uid = cursor.getIntOrDefault("uid");
        model.msgType = cursor.getIntOrDefault("msgType");
        model.msgId = cursor.getIntOrDefault("msgId");
        model.type = cursor.getIntOrDefault("type");
        model.cid = cursor.getIntOrDefault("cid");
        model.qid = cursor.getIntOrDefault("qid");
        model.title = cursor.getStringOrDefault("title");
        model.content = cursor.getStringOrDefault("content");
        model.subContent = cursor.getStringOrDefault("subContent");
        model.link = cursor.getStringOrDefault("link");
        model.tips = cursor.getStringOrDefault("tips");
        model.time = cursor.getLongOrDefault("time");
        model.read = cursor.getIntOrDefault("read_status");
        model.status = cursor.getIntOrDefault("status");
        model.copyable = cursor.getIntOrDefault("copyable");
        model.hasAction = cursor.getIntOrDefault("hasAction");
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, MessageData model) {
        // Only the key is bound, for the single placeholder of getDeleteStatementQuery.
        statement.bindLong(1, model.id);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, MessageData model, int start) {
        // The offset start lets bindToStatement reuse this binding after its _id slot. With start
        // 0, the 16 values fill the placeholders of getInsertStatementQuery in order, uid first
        // and hasAction last.
        statement.bindLong(start + 1, model.uid);
        statement.bindLong(start + 2, model.msgType);
        statement.bindLong(start + 3, model.msgId);
        statement.bindLong(start + 4, model.type);
        statement.bindLong(start + 5, model.cid);
        statement.bindLong(start + 6, model.qid);
        statement.bindStringOrNull(start + 7, model.title);
        statement.bindStringOrNull(start + 8, model.content);
        statement.bindStringOrNull(start + 9, model.subContent);
        statement.bindStringOrNull(start + 10, model.link);
        statement.bindStringOrNull(start + 11, model.tips);
        statement.bindLong(start + 12, model.time);
        statement.bindLong(start + 13, model.read);
        statement.bindLong(start + 14, model.status);
        statement.bindLong(start + 15, model.copyable);
        statement.bindLong(start + 16, model.hasAction);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, MessageData model) {
        // Binds _id at 1, then the other 16 columns at 2 to 17 through start 1, matching
        // getCompiledStatementQuery.
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, MessageData model) {
        // Binds 17 SET values starting with _id, then _id again at 18 for the WHERE clause; adding
        // a column shifts that last index.
        statement.bindLong(1, model.id);
        statement.bindLong(2, model.uid);
        statement.bindLong(3, model.msgType);
        statement.bindLong(4, model.msgId);
        statement.bindLong(5, model.type);
        statement.bindLong(6, model.cid);
        statement.bindLong(7, model.qid);
        statement.bindStringOrNull(8, model.title);
        statement.bindStringOrNull(9, model.content);
        statement.bindStringOrNull(10, model.subContent);
        statement.bindStringOrNull(11, model.link);
        statement.bindStringOrNull(12, model.tips);
        statement.bindLong(13, model.time);
        statement.bindLong(14, model.read);
        statement.bindLong(15, model.status);
        statement.bindLong(16, model.copyable);
        statement.bindLong(17, model.hasAction);
        statement.bindLong(18, model.id);
    }

    @Override
    public final boolean exists(MessageData model, DatabaseWrapper wrapper) {
        // A model with id 0 has never been stored, so it counts as absent without running a query.
        return model.id > 0 && SQLite.selectCountOf().from(MessageData.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final String getInsertStatementQuery() {
        // _id is left out so the AUTOINCREMENT key picks it. The columns must follow the order of
        // bindToInsertStatement.
        return "INSERT INTO `MessageData`(`uid`,`msgType`,`msgId`,`type`,`cid`,`qid`,`title`,`content`,`subContent`,`link`,`tips`,`time`,`read_status`,`status`,`copyable`,`hasAction`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Lists _id as well, because bindToStatement binds it first.
        return "INSERT INTO `MessageData`(`_id`,`uid`,`msgType`,`msgId`,`type`,`cid`,`qid`,`title`,`content`,`subContent`,`link`,`tips`,`time`,`read_status`,`status`,`copyable`,`hasAction`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `MessageData` SET `_id`=?,`uid`=?,`msgType`=?,`msgId`=?,`type`=?,`cid`=?,`qid`=?,`title`=?,`content`=?,`subContent`=?,`link`=?,`tips`=?,`time`=?,`read_status`=?,`status`=?,`copyable`=?,`hasAction`=? WHERE `_id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `MessageData` WHERE `_id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes creation harmless when the table already exists. A column added here
        // reaches existing database files only through a migration in AppDbTable.
        return "CREATE TABLE IF NOT EXISTS `MessageData`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` INTEGER, `msgType` INTEGER, `msgId` INTEGER, `type` INTEGER, `cid` INTEGER, `qid` INTEGER, `title` TEXT, `content` TEXT, `subContent` TEXT, `link` TEXT, `tips` TEXT, `time` INTEGER, `read_status` INTEGER, `status` INTEGER, `copyable` INTEGER, `hasAction` INTEGER)";
    }

    @Override
    public final Number getAutoIncrementingId(MessageData model) {
        // This is 0 until an insert assigns the key.
        return model.id;
    }

    @Override
    public final MessageData newInstance() {
        return new MessageData();
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(MessageData model) {
        // Rows are identified by _id alone; exists uses this clause.
        return OperatorGroup.clause().and(ID.eq(model.id));
    }

    @Override
    public final ModelSaver<MessageData> createSingleModelSaver() {
        // AutoIncrementModelSaver lets SQLite choose the key and hands it to updateAutoIncrement.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final void updateAutoIncrement(MessageData model, Number id) {
        // Writes the generated key back to the model. For example, the first row inserted gets id
        // 1, so later update calls hit that row.
        model.id = id.intValue();
    }
}
