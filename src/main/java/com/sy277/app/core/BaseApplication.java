package com.sy277.app.core;

import android.app.Application;
import android.content.Context;

import androidx.annotation.StringRes;

/**
 * Base of the app's Application: keeps the running instance and serves strings to code that has
 * no Context at hand.
 */
public class BaseApplication extends Application {

    public static Application mInstance;
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        context = this;
    }

    public static String getResString(@StringRes int resId) {
        return context.getResources().getString(resId);
    }

    public static String getStr(@StringRes int resId) {
        return getResString(resId);
    }

    public static String getS(@StringRes int resId) {
        return getResString(resId);
    }

    public static String d(@StringRes int resId) {
        return getResString(resId);
    }
}
