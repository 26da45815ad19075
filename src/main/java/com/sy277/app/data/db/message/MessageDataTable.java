package com.sy277.app.data.db.message;

import b.e.a.a.e.e.l;
import b.e.a.a.e.e.o;
import b.e.a.a.e.e.s.b_2;
import b.e.a.a.f.f;
import b.e.a.a.f.j.g;
import b.e.a.a.f.j.i;
import b.e.a.a.f.j.j;

import com.raizlabs.android.dbflow.config.c_2;

/**
 * Column mapping of the MessageData table (registered in AppDbTable); the column order in d, b
 * and the SQL strings must stay the same.
 */
public final class MessageDataTable extends f<MessageData> {

    /** Columns the queries of MessageDataManager use. */
    public static final b_2<Integer> ID = new b_2<>(MessageData.class, "_id");
    public static final b_2<Integer> UID = new b_2<>(MessageData.class, "uid");
    public static final b_2<Integer> MSG_TYPE = new b_2<>(MessageData.class, "msgType");
    public static final b_2<Integer> MSG_ID = new b_2<>(MessageData.class, "msgId");

    public MessageDataTable(c_2 databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<MessageData> i() {
        return MessageData.class;
    }

    @Override
    public final String c() {
        return "`MessageData`";
    }

    @Override
    public final void o(j cursor, MessageData model) {
        // Reads by column name, so order does not matter here. The Java field read maps to column
        // read_status.
        model.id = cursor.c("_id");
        model.uid = cursor.c("uid");
        model.msgType = cursor.c("msgType");
        model.msgId = cursor.c("msgId");
        model.type = cursor.c("type");
        model.cid = cursor.c("cid");
        model.qid = cursor.c("qid");
        model.title = cursor.g("title");
        model.content = cursor.g("content");
        model.subContent = cursor.g("subContent");
        model.link = cursor.g("link");
        model.tips = cursor.g("tips");
        model.time = cursor.e("time");
        model.read = cursor.c("read_status");
        model.status = cursor.c("status");
        model.copyable = cursor.c("copyable");
        model.hasAction = cursor.c("hasAction");
    }

    @Override
    public final void a(g statement, MessageData model) {
        // Binds _id alone at 1, which matches the single placeholder of E's DELETE.
        statement.f(1, model.id);
    }

    @Override
    public final void d(g statement, MessageData model, int start) {
        // start is the offset of the first bound column. With 0, uid goes to 1 and hasAction to
        // 16, matching H's 16 placeholders. With 1, as in t, they shift to 2 and 17.
        statement.f(start + 1, model.uid);
        statement.f(start + 2, model.msgType);
        statement.f(start + 3, model.msgId);
        statement.f(start + 4, model.type);
        statement.f(start + 5, model.cid);
        statement.f(start + 6, model.qid);
        statement.d(start + 7, model.title);
        statement.d(start + 8, model.content);
        statement.d(start + 9, model.subContent);
        statement.d(start + 10, model.link);
        statement.d(start + 11, model.tips);
        statement.f(start + 12, model.time);
        statement.f(start + 13, model.read);
        statement.f(start + 14, model.status);
        statement.f(start + 15, model.copyable);
        statement.f(start + 16, model.hasAction);
    }

    @Override
    public final void t(g statement, MessageData model) {
        // _id goes at 1, then d fills 2..17, matching the 17 placeholders of A.
        statement.f(1, model.id);
        d(statement, model, 1);
    }

    @Override
    public final void b(g statement, MessageData model) {
        // Indices 1..17 follow the SET list of L and 18 is its WHERE `_id`. A new column must go
        // in at the same position in L, A, H, B, o and d.
        statement.f(1, model.id);
        statement.f(2, model.uid);
        statement.f(3, model.msgType);
        statement.f(4, model.msgId);
        statement.f(5, model.type);
        statement.f(6, model.cid);
        statement.f(7, model.qid);
        statement.d(8, model.title);
        statement.d(9, model.content);
        statement.d(10, model.subContent);
        statement.d(11, model.link);
        statement.d(12, model.tips);
        statement.f(13, model.time);
        statement.f(14, model.read);
        statement.f(15, model.status);
        statement.f(16, model.copyable);
        statement.f(17, model.hasAction);
        statement.f(18, model.id);
    }

    @Override
    public final boolean g(MessageData model, i wrapper) {
        // An id of 0 means the row was never inserted, so no query is made.
        return model.id > 0 && o.c().b(MessageData.class).q(l(model)).g(wrapper);
    }

    @Override
    public final String H() {
        // _id is left out so SQLite assigns it.
        return "INSERT INTO `MessageData`(`uid`,`msgType`,`msgId`,`type`,`cid`,`qid`,`title`,`content`,`subContent`,`link`,`tips`,`time`,`read_status`,`status`,`copyable`,`hasAction`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String A() {
        return "INSERT INTO `MessageData`(`_id`,`uid`,`msgType`,`msgId`,`type`,`cid`,`qid`,`title`,`content`,`subContent`,`link`,`tips`,`time`,`read_status`,`status`,`copyable`,`hasAction`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String L() {
        return "UPDATE `MessageData` SET `_id`=?,`uid`=?,`msgType`=?,`msgId`=?,`type`=?,`cid`=?,`qid`=?,`title`=?,`content`=?,`subContent`=?,`link`=?,`tips`=?,`time`=?,`read_status`=?,`status`=?,`copyable`=?,`hasAction`=? WHERE `_id`=?";
    }

    @Override
    public final String E() {
        return "DELETE FROM `MessageData` WHERE `_id`=?";
    }

    @Override
    public final String B() {
        // AUTOINCREMENT ids start at 1, so an id of 0 reliably means not stored.
        return "CREATE TABLE IF NOT EXISTS `MessageData`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` INTEGER, `msgType` INTEGER, `msgId` INTEGER, `type` INTEGER, `cid` INTEGER, `qid` INTEGER, `title` TEXT, `content` TEXT, `subContent` TEXT, `link` TEXT, `tips` TEXT, `time` INTEGER, `read_status` INTEGER, `status` INTEGER, `copyable` INTEGER, `hasAction` INTEGER)";
    }

    @Override
    public final Number y(MessageData model) {
        return model.id;
    }

    @Override
    public final MessageData r() {
        return new MessageData();
    }

    @Override
    public final l l(MessageData model) {
        return l.p().n(ID.b(model.id));
    }

    @Override
    public final b.e.a.a.e.h.b_2<MessageData> u() {
        return new b.e.a.a.e.h.a<>();
    }

    @Override
    public final void S(MessageData model, Number id) {
        // Puts the generated id on the model. g and markAsRead skip models whose id is still 0.
        model.id = id.intValue();
    }
}
