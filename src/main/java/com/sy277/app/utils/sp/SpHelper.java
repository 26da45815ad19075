package com.sy277.app.utils.sp;

import android.content.Context;

/**
 * The same named SharedPreferences store as {@link SPUtils}, under the name some screens use.
 */
public class SpHelper extends SPUtils {

    public SpHelper(Context context, String name) {
        // Adds nothing; the same name reaches the same preferences file.
        super(context, name);
    }
}
