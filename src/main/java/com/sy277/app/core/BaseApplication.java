package com.sy277.app.core;

import android.app.Application;
import android.content.Context;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.Utils;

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
        // Set here; getResString and its aliases throw NullPointerException if called before
        // onCreate.
        mInstance = this;
        context = this;
        // AndroidUtilCode's lifecycle helper builds an Activity when first loaded, which needs the
        // main thread's looper; App's later Utils.init on its worker thread then finds it ready.
        Utils.init(this);
    }

    public static String getResString(@StringRes int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * getStr, getS and d all just call getResString.
     */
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
