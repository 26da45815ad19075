package com.sy277.sdk.db;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blankj.utilcode.util.Utils;

/**
 * Opens the database shared with the game SDK, where saved logins are kept.
 */
public class DbManager {

    private static final DbManager INSTANCE = new DbManager();

    /** The name SplashActivity opens it under. */
    private static final String DEFAULT_NAME = "sampleapp666";

    private SQLiteOpenHelper helper;
    /** The application the helper was made for; a new one (a new test run) opens its own. */
    private Application app;

    public static DbManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(String dbName) {
        // The helper is reused only for the same Application. Under a new one, the old helper's
        // context is stale, so a new helper is made.
        if (helper != null && app == Utils.getApp()) return;
        app = Utils.getApp();
        // Version 1 with empty callbacks: the helper creates no tables. UserDatabase makes its own
        // on every access.
        helper = new SQLiteOpenHelper(app, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // The database is opened right away, which creates the file if it is absent.
        helper.getWritableDatabase();
    }

    /** The open database; opened under DEFAULT_NAME if the splash screen has not opened it. */
    public synchronized SQLiteDatabase getDatabase() {
        // When the Application changed, the name the splash screen chose is kept rather than
        // falling back to DEFAULT_NAME.
        if (helper == null || app != Utils.getApp()) init(helper == null ? DEFAULT_NAME : helper.getDatabaseName());
        return helper.getWritableDatabase();
    }
}
