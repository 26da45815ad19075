/*
 * Stand-in for Toasty (com.github.GrenderG:Toasty), not served on Maven Central: Toasty and
 * Toasty.Config (getInstance, colour and text-size setters, apply). Toasts are android.widget.Toast
 * in the configured colours.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The system toast's own view is tinted here instead of inflating Toasty's icon layout. Config
 * holds only the colours and text size, and lacks Toasty's icon, typeface and queue options.
 */
public class Toasty {

    private static int errorColor = Color.parseColor("#D50000");
    private static int infoColor = Color.parseColor("#3F51B5");
    private static int successColor = Color.parseColor("#388E3C");
    private static int warningColor = Color.parseColor("#FFA900");
    private static int textColor = Color.WHITE;
    private static int textSize = 16;

    public static Toast error(Context context, CharSequence message, int duration) {
        return make(context, message, duration, errorColor);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return make(context, message, duration, infoColor);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return make(context, message, duration, successColor);
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return make(context, message, duration, warningColor);
    }

    /** A Toast.makeText toast in the configured colours; the caller shows it. */
    private static Toast make(Context context, CharSequence message, int duration, int color) {
        Toast toast = Toast.makeText(context, message, duration);
        View view = toast.getView();
        // The colours depend on Toast.makeText's default view, so where getView gives null the
        // toast keeps the system look. Toasty sets its own layout, so its colours always show.
        if (view != null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(color);
            background.setCornerRadius(24 * context.getResources().getDisplayMetrics().density);
            view.setBackground(background);
            TextView text = view.findViewById(android.R.id.message);
            if (text != null) {
                text.setTextColor(textColor);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
        }
        return toast;
    }

    /** Toasty.Config. */
    public static class Config {
        private int errorColor = Toasty.errorColor;
        private int infoColor = Toasty.infoColor;
        private int successColor = Toasty.successColor;
        private int warningColor = Toasty.warningColor;
        private int textColor = Toasty.textColor;
        private int textSize = Toasty.textSize;

        private Config() {
        }

        /** getInstance */
        public static Config getInstance() {
            return new Config();
        }

        /** setErrorColor */
        public Config setErrorColor(int color) {
            errorColor = color;
            return this;
        }

        /** setInfoColor */
        public Config setInfoColor(int color) {
            infoColor = color;
            return this;
        }

        /** setSuccessColor */
        public Config setSuccessColor(int color) {
            successColor = color;
            return this;
        }

        /** setTextColor */
        public Config setTextColor(int color) {
            textColor = color;
            return this;
        }

        /** setTextSize (sp) */
        public Config setTextSize(int sizeInSp) {
            textSize = sizeInSp;
            return this;
        }

        /** setWarningColor */
        public Config setWarningColor(int color) {
            warningColor = color;
            return this;
        }

        /** apply */
        public void apply() {
            Toasty.errorColor = errorColor;
            Toasty.infoColor = infoColor;
            Toasty.successColor = successColor;
            Toasty.warningColor = warningColor;
            Toasty.textColor = textColor;
            Toasty.textSize = textSize;
        }
    }
}
