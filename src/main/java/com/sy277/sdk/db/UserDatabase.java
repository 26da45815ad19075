package com.sy277.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved logins in the database DbManager opens, one row per account and source (the app
 * or game that saved it), newest first.
 */
public class UserDatabase {

    private static final String TABLE = "user_login";
    private static final UserDatabase INSTANCE = new UserDatabase();

    public static UserDatabase getInstance() {
        return INSTANCE;
    }

    private SQLiteDatabase db() {
        SQLiteDatabase db = DbManager.getInstance().getDatabase();
        // The table is created here on each access, because DbManager's helper creates none. The
        // key (username, source) is what makes insert replace rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (username TEXT NOT NULL, password TEXT,"
                + " time INTEGER NOT NULL, source TEXT NOT NULL, PRIMARY KEY (username, source))");
        return db;
    }

    /** Saves the login, replacing the row of the same account and source. */
    public void insert(UserBean user, String source) {
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("password", user.getPassword());
        values.put("time", user.getTime());
        values.put("source", source);
        // The same account and source overwrites its row; the same account from another source
        // adds a second row.
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The saved logins of every source, newest first, one per account. */
    public List<UserBean> queryAll() {
        List<UserBean> list = new ArrayList<>();
        // With a lone MAX(), SQLite takes the bare password column from the row holding the max.
        // For example, account "a" saved with times 5 and 9 yields one entry with time 9 and that
        // row's password.
        try (Cursor c = db().rawQuery("SELECT username, password, MAX(time) FROM " + TABLE
                + " GROUP BY username ORDER BY MAX(time) DESC", null)) {
            while (c.moveToNext()) {
                list.add(new UserBean(c.getString(0), c.getString(1), c.getLong(2)));
            }
        }
        return list;
    }
}
