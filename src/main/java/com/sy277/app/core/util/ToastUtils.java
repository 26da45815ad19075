package com.sy277.app.core.util;

import android.content.Context;
import android.widget.Toast;

import com.sy277.app.App;

/**
 * Short toasts. The callers name the same thing many ways (show, showError, success, warning ...);
 * every name shows a plain {@link Toast}. Without a context the application is used.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    private static void toast(Context context, CharSequence text) {
        if (text == null || text.length() == 0) {
            return;
        }
        Context ctx = context != null ? context : App.instance;
        if (ctx == null) {
            return;
        }
        Toast.makeText(ctx.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    private static void toast(Context context, int resId) {
        Context ctx = context != null ? context : App.instance;
        if (ctx == null) {
            return;
        }
        toast(ctx, ctx.getString(resId));
    }

    public static void show(CharSequence text) {
        toast(null, text);
    }

    public static void show(Context context, CharSequence text) {
        toast(context, text);
    }

    public static void showToast(CharSequence text) {
        toast(null, text);
    }

    public static void showToast(Context context, CharSequence text) {
        toast(context, text);
    }

    public static void showShort(CharSequence text) {
        toast(null, text);
    }

    public static void showMessage(CharSequence text) {
        toast(null, text);
    }

    public static void showMessage(Context context, CharSequence text) {
        toast(context, text);
    }

    public static void showErrorMessage(CharSequence text) {
        toast(null, text);
    }

    public static void showTip(CharSequence text) {
        toast(null, text);
    }

    public static void showTip(Context context, CharSequence text) {
        toast(context, text);
    }

    public static void showRes(int resId) {
        toast(null, resId);
    }

    public static void normal(CharSequence text) {
        toast(null, text);
    }

    public static void normal(Context context, CharSequence text) {
        toast(context, text);
    }

    public static void showNormal(Context context, CharSequence text) {
        toast(context, text);
    }

    public static void showInfo(Context context, CharSequence text) {
        toast(context, text);
    }

    public static void showSuccess(CharSequence text) {
        toast(null, text);
    }

    public static void showSuccess(Context context, CharSequence text) {
        toast(context, text);
    }

    public static void showSuccess(Context context, int resId) {
        toast(context, resId);
    }

    public static void showSuccessRes(Context context, int resId) {
        toast(context, resId);
    }

    public static void showSuccessTip(CharSequence text) {
        toast(null, text);
    }

    public static void showSuccessToast(Context context, CharSequence text) {
        toast(context, text);
    }

    public static void toastSuccess(CharSequence text) {
        toast(null, text);
    }

    public static void success(CharSequence text) {
        toast(null, text);
    }

    public static void success(Context context, CharSequence text) {
        toast(context, text);
    }

    public static void success(Context context, int resId) {
        toast(context, resId);
    }

    public static void showError(CharSequence text) {
        toast(null, text);
    }

    public static void showError(Context context, CharSequence text) {
        toast(context, text);
    }

    public static void toastError(CharSequence text) {
        toast(null, text);
    }

    public static void error(CharSequence text) {
        toast(null, text);
    }

    public static void error(Context context, CharSequence text) {
        toast(context, text);
    }

    public static void showWarning(CharSequence text) {
        toast(null, text);
    }

    public static void showWarning(Context context, CharSequence text) {
        toast(context, text);
    }

    public static void showWarningRes(Context context, int resId) {
        toast(context, resId);
    }

    public static void warning(Context context, CharSequence text) {
        toast(context, text);
    }
}
