/*
 * Stateless static helpers that screens call directly: clipboard copying, Chinese-text and
 * installed-app checks, and formatting of dates, counts, numbers, amounts and page addresses. They
 * also mask phone numbers, names and ID numbers, read text assets, compress a bitmap to JPEG under
 * a size limit, and build a centred confirm dialog in code. The only field is the compiled
 * Chinese-character pattern, so calls need no order. Several public methods only forward to
 * another one: copyToClipboard, formatPhone, and the String overloads of formatNumber and
 * formatAmount, which parse and then delegate, echoing the input when parsing fails.
 */
package com.sy277.app.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.srdz.zdy8.R;
import com.sy277.app.core.callback.DialogClickListener;
import com.sy277.app.core.widget.dialog.CenterDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Small helpers shared by many screens: clipboard, formatting, masking, assets, dialogs.
 */
public final class CommonUtil {

    /**
     * Matches one character from U+4E00 to U+9FA5, the common CJK unified ideographs; compiled
     * once and reused on every call.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    /**
     * Private, so the class is used only through its static methods.
     */
    private CommonUtil() {
    }

    // ---- clipboard ----

    /** Puts the text on the clipboard; false when there is nothing to copy. */
    public static boolean copyText(Context context, String text) {
        // Null and "" both return false without touching the clipboard.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // getSystemService can return null when the service is unavailable, which is checked next.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return false;
        }
        // "text" is only the clip's label; the copied content is the argument.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    public static boolean copyToClipboard(Context context, String text) {
        return copyText(context, text);
    }

    // ---- checks ----

    public static boolean containsChinese(String text) {
        // find() succeeds on the first matching character anywhere, so "abc中" is true; null is
        // false.
        return text != null && CHINESE.matcher(text).find();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** An http or https address. */
    public static boolean isUrlValid(String url) {
        return !TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url.trim());
    }

    // ---- formatting ----

    /** Times are in milliseconds. */
    public static String formatTime(long millis) {
        return formatTime(millis, "yyyy-MM-dd HH:mm");
    }

    public static String formatTime(long millis, String pattern) {
        // A new SimpleDateFormat on each call, in the default time zone, so no formatter instance
        // is shared between threads; an invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Counts for display: 999, 1.2k, 3.4w (w = 10 000). */
    public static String formatCount(int count) {
        // Values under 1000, negatives included, are shown whole.
        if (count < 1000) {
            return String.valueOf(count);
        }
        if (count < 10000) {
            // 1234 gives 1.234, truncated to 1.2, so "1.2k"; 9999 gives "9.9k" and never rounds up
            // to "10k".
            return oneDecimal(count / 1000.0) + "k";
        }
        // 15600 gives 1.56, truncated to "1.5w"; 10000 gives 1.0, and "0.#" drops the zero, so
        // "1w".
        return oneDecimal(count / 10000.0) + "w";
    }

    /** Whole numbers with thousands separators: 12345 gives "12,345". */
    public static String formatNumber(double number) {
        // The pattern groups thousands and keeps up to two decimals with half-even rounding, so
        // 1234.567 gives "1,234.57"; separators follow the default locale.
        return new DecimalFormat("#,##0.##").format(number);
    }

    public static String formatNumber(String number) {
        // Null (NullPointerException) and non-numeric text (NumberFormatException) both fall
        // through to the catch.
        try {
            return formatNumber(Double.parseDouble(number));
        } catch (RuntimeException e) {
            // The input comes back as it was, or "" for null.
            return number == null ? "" : number;
        }
    }

    /** Money with at most two decimals and no trailing zeros: 100.50 gives "100.5". */
    public static String formatAmount(double amount) {
        // No grouping: 100 gives "100" and 100.499 gives "100.5".
        return new DecimalFormat("0.##").format(amount);
    }

    public static String formatAmount(String amount) {
        try {
            return formatAmount(Double.parseDouble(amount));
        } catch (RuntimeException e) {
            return amount == null ? "" : amount;
        }
    }

    /**
     * BigDecimal.valueOf goes through the double's shortest decimal text, so 1.2 stays 1.2 before
     * DOWN truncates to one place; "0.#" then hides a trailing zero.
     */
    private static String oneDecimal(double value) {
        return new DecimalFormat("0.#").format(BigDecimal.valueOf(value).setScale(1, RoundingMode.DOWN));
    }

    /**
     * @param roundingMode a BigDecimal.ROUND_* value (0 up, 1 down, 4 half up ...)
     */
    public static float roundFloat(float value, int scale, int roundingMode) {
        // Float.toString gives the float's short decimal form, e.g. 2.345f becomes "2.345", which
        // mode 4 rounds to 2.35; RoundingMode.valueOf throws IllegalArgumentException for an int
        // outside the legacy constants.
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.valueOf(roundingMode)).floatValue();
    }

    /**
     * Prepares a page address for the user parameters appended after it: a query that is
     * already there gets a trailing "&".
     */
    public static String formatUrl(String url) {
        // Null stays null.
        if (url == null) {
            return null;
        }
        String u = url.trim();
        // "a.html?id=1" becomes "a.html?id=1&"; "a.html?" and "a.html?id=1&" are already ready and
        // stay; an address without "?" is only trimmed.
        if (u.contains("?") && !u.endsWith("?") && !u.endsWith("&")) {
            u = u + "&";
        }
        return u;
    }

    // ---- masking ----

    /** 13800138000 gives 138****8000. */
    public static String maskMobile(String mobile) {
        // Null and strings shorter than seven characters come back unchanged.
        if (mobile == null || mobile.length() < 7) {
            return mobile;
        }
        // Keeps the first three and the last four characters around four stars, whatever the
        // length between them.
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    public static String formatPhone(String mobile) {
        return maskMobile(mobile);
    }

    /** First character kept: 张三 gives 张*. */
    public static String maskName(String name) {
        // Null and one-character names come back unchanged.
        if (name == null || name.length() < 2) {
            return name;
        }
        StringBuilder sb = new StringBuilder(name.substring(0, 1));
        // One star per remaining character keeps the length, so a three-character name becomes its
        // first character and "**".
        for (int i = 1; i < name.length(); i++) {
            sb.append('*');
        }
        return sb.toString();
    }

    /** First and last four characters kept. */
    public static String maskIdCard(String idCard) {
        // Eight characters or fewer come back unchanged.
        if (idCard == null || idCard.length() <= 8) {
            return idCard;
        }
        StringBuilder sb = new StringBuilder(idCard.substring(0, 4));
        // One star per middle character: an 18-character number keeps 4 characters, then 10 stars,
        // then 4.
        for (int i = 4; i < idCard.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(idCard.substring(idCard.length() - 4)).toString();
    }

    // ---- files & bitmaps ----

    /** The asset's text (UTF-8), or null when it cannot be read. */
    public static String readAssetsText(Context context, String fileName) {
        // try-with-resources closes the asset stream on every path; a missing asset throws an
        // IOException and gives null.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads 4 KB at a time until end of stream, so an asset of any size is copied whole
            // before decoding.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** JPEG bytes of the bitmap, made no larger than maxKb kilobytes (lower quality, then smaller). */
    public static byte[] compressBitmap(Bitmap bitmap, long maxKb) {
        // maxKb 100 gives a limit of 102400 bytes.
        long max = maxKb * 1024;
        Bitmap current = bitmap;
        // Quality goes 90, 70, 50, 30; once it is 30, the bitmap is halved in each dimension
        // instead.
        int quality = 90;
        while (true) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            current.compress(Bitmap.CompressFormat.JPEG, quality, out);
            byte[] bytes = out.toByteArray();
            if (bytes.length <= max) {
                return bytes;
            }
            if (quality > 30) {
                quality -= 20;
            } else if (current.getWidth() > 8 && current.getHeight() > 8) {
                // Halving 1080x1920 gives 540x960, then 270x480, and so on, still at quality 30;
                // each step makes a new bitmap and leaves the caller's bitmap unmodified.
                current = Bitmap.createScaledBitmap(current, current.getWidth() / 2, current.getHeight() / 2, true);
            } else {
                // Once a side is 8 pixels or less, the last encoding is returned even if it is
                // over the limit, so the loop always ends.
                return bytes;
            }
        }
    }

    // ---- dialogs ----

    /** Title and message text sizes (sp) of a shown AlertDialog. */
    public static void setDialogTextSize(AlertDialog dialog, int titleSp, int messageSp) {
        // Each view is looked up in the dialog's content; a view that is not found is skipped, not
        // an error.
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        if (title != null) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSp);
        }
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageSp);
        }
    }

    /**
     * A white centred dialog: title, message (id tv_dialog_message), and cancel / confirm buttons
     * that report to the listener. Not shown yet.
     */
    public static CenterDialog createCenterDialog(Context context, String title, CharSequence message,
                                                  String cancelText, String confirmText,
                                                  int cancelColor, int confirmColor,
                                                  DialogClickListener listener) {
        // Sizes below are dp times the screen density: at density 3, the padding is 48 px.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        root.setBackground(bg);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, 0);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView messageView = new TextView(context);
        // The fixed id lets callers find the message view and update its text after creation.
        messageView.setId(R.id.tv_dialog_message);
        messageView.setText(message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setTextColor(Color.parseColor("#666666"));
        messageView.setPadding(pad, pad, pad, pad);
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // The separator is one dp high but at least one pixel, so it stays visible at density
        // 0.75.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = dialogButton(context, cancelText, cancelColor);
        TextView confirm = dialogButton(context, confirmText, confirmColor);
        int buttonHeight = (int) (46 * density);
        // Zero width and weight 1 on both buttons split the row equally around the divider.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        buttons.addView(divider, new LinearLayout.LayoutParams(Math.max(1, (int) density), ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The dialog is the screen width minus 24 dp on each side: 1080 px at density 3 gives 1080
        // - 144 = 936 px.
        int width = context.getResources().getDisplayMetrics().widthPixels - (int) (48 * density);
        CenterDialog dialog = new CenterDialog(context, root, width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Clicks only report to the listener, passing the dialog so the listener can close it;
        // nothing here dismisses it, and with a null listener the buttons do nothing.
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel(dialog);
            }
        });
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm(dialog);
            }
        });
        return dialog;
    }

    /**
     * Both buttons share this style; the colour is an ARGB int, not a resource id.
     */
    private static TextView dialogButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setGravity(Gravity.CENTER);
        return button;
    }
}
