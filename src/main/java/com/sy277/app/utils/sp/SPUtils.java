/*
 * Reads and writes boolean flags in one private SharedPreferences file chosen by name; any
 * instance opened with the same name sees the same values.
 */
package com.sy277.app.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in a named SharedPreferences file (e.g. "SP_COMMON_NAME").
 */
public class SPUtils {

    private final SharedPreferences prefs;

    public SPUtils(Context context, String name) {
        // The application context keeps no Activity alive through this object.
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background; getBoolean sees the new value at once.
        prefs.edit().putBoolean(key, value).apply();
    }
}
