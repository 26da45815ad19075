package com.sy277.app.search.cache;

import b.e.a.a.e.e.l;
import b.e.a.a.e.e.o;
import b.e.a.a.e.e.s.a;
import b.e.a.a.e.e.s.b_2;
import b.e.a.a.f.f;
import b.e.a.a.f.j.i;
import b.e.a.a.f.j.j;

import com.raizlabs.android.dbflow.config.c_2;

/**
 * Column mapping for the SearchGameVo table; column names here must match the SQL strings below
 * and the reads in o.
 */
public final class SearchGameVoTable extends f<SearchGameVo> {

    public static final b_2<Integer> ID = new b_2<>(SearchGameVo.class, "_id");

    public static final b_2<Integer> GAME_ID = new b_2<>(SearchGameVo.class, "gameid");

    public static final b_2<String> GAME_NAME = new b_2<>(SearchGameVo.class, "gamename");

    public static final b_2<Integer> GAME_TYPE = new b_2<>(SearchGameVo.class, "game_type");

    public static final b_2<Long> ADD_TIME = new b_2<>(SearchGameVo.class, "add_time");

    public static final b_2<Integer> SEARCH_TYPE = new b_2<>(SearchGameVo.class, "search_type");

    public static final a[] ALL_COLUMN_PROPERTIES = new a[]{ID, GAME_ID, GAME_NAME, GAME_TYPE, ADD_TIME, SEARCH_TYPE};

    public SearchGameVoTable(c_2 databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<SearchGameVo> i() {
        return SearchGameVo.class;
    }

    @Override
    public final String c() {
        return "`SearchGameVo`";
    }

    @Override
    public final void o(j cursor,
                        SearchGameVo model) {

        // Reads go by column name, so a renamed column must change here and in the CREATE
        // statement together.
        model.id = cursor.c("_id");

        model.gameId = cursor.c("gameid");

        model.gameName = cursor.g("gamename");

        model.gameType = cursor.c("game_type");

        model.addTime = cursor.e("add_time");

        model.searchType = cursor.c("search_type");


    }

    @Override
    public final void a(b.e.a.a.f.j.g statement, SearchGameVo model) {
        statement.f(1, model.id);
    }

    @Override
    public final void d(b.e.a.a.f.j.g statement, SearchGameVo model, int start) {

        // Binds the five non-key columns from start + 1, matching the column order of the insert
        // without _id.
        statement.f(start + 1, model.gameId);

        statement.d(start + 2, model.gameName);

        statement.f(start + 3, model.gameType);

        statement.f(start + 4, model.addTime);

        statement.f(start + 5, model.searchType);

    }

    @Override
    public final void t(b.e.a.a.f.j.g statement, SearchGameVo model) {
        // Puts the id at position 1 and the other columns at 2 to 6, matching the insert that
        // names _id first.
        statement.f(1, model.id);
        d(statement, model, 1);
    }

    @Override
    public final void b(b.e.a.a.f.j.g statement, SearchGameVo model) {
        statement.f(1, model.id);

        statement.f(2, model.gameId);

        statement.d(3, model.gameName);

        statement.f(4, model.gameType);

        statement.f(5, model.addTime);

        statement.f(6, model.searchType);
        // The seventh parameter fills the WHERE `_id`=? of the update statement.
        statement.f(7, model.id);
    }

    @Override
    public final boolean g(SearchGameVo model, i wrapper) {
        // A row counts as present only with a positive id that the database query also finds; new,
        // unsaved objects have id 0.
        return model.id > 0 && o.c()
                .b(SearchGameVo.class).q(l(model)).g(wrapper);
    }

    @Override
    public final String H() {
        return "INSERT INTO `SearchGameVo`(`gameid`,`gamename`,`game_type`,`add_time`,`search_type`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String A() {
        return "INSERT INTO `SearchGameVo`(`_id`,`gameid`,`gamename`,`game_type`,`add_time`,`search_type`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String L() {
        return "UPDATE `SearchGameVo` SET `_id`=?,`gameid`=?,`gamename`=?,`game_type`=?,`add_time`=?,`search_type`=? WHERE `_id`=?";
    }

    @Override
    public final String E() {
        return "DELETE FROM `SearchGameVo` WHERE `_id`=?";
    }

    @Override
    public final String B() {
        // _id autoincrements, so inserts that leave it out get a fresh key written back through S.
        return "CREATE TABLE IF NOT EXISTS `SearchGameVo`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `gameid` INTEGER, `gamename` TEXT, `game_type` INTEGER, `add_time` INTEGER, `search_type` INTEGER)";
    }

    @Override
    public final Number y(final SearchGameVo model) {
        return model.id;
    }

    @Override
    public final SearchGameVo r() {
        return new SearchGameVo();
    }

    @Override
    public final l l(
            final SearchGameVo model) {
        l model_condition = l.p();
        model_condition.n(ID.b(model.id));
        return model_condition;
    }

    @Override
    public final b.e.a.a.e.h.b_2<SearchGameVo>
    u() {
        return new b.e.a.a.e.h.a<>();
    }

    @Override
    public final void S(final SearchGameVo model,
                        final Number id) {
        // Stores the generated key as an int, so keys above Integer.MAX_VALUE would not fit.
        model.id = id.intValue();
    }
}
