/*
 * Stand-in for Toasty (com.github.GrenderG:Toasty), not served on Maven Central. The app names it
 * by its obfuscated names: a = Toasty, a.a_2 = Toasty.Config (b = getInstance, c..h = setters,
 * a = apply). Toasts are android.widget.Toast in the configured colours.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class a {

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
        // Toasty shows its own layout with an icon; this only restyles the platform toast, so no
        // icon appears.
        Toast toast = Toast.makeText(context, message, duration);
        View view = toast.getView();
        // For apps targeting Android 11 or later, a text toast from makeText has no view, so no
        // colours or text size are applied.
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
    public static class a_2 {
        private int errorColor = a.errorColor;
        private int infoColor = a.infoColor;
        private int successColor = a.successColor;
        private int warningColor = a.warningColor;
        private int textColor = a.textColor;
        private int textSize = a.textSize;

        private a_2() {
        }

        /** getInstance */
        public static a_2 b() {
            return new a_2();
        }

        /** setErrorColor */
        public a_2 c(int color) {
            errorColor = color;
            return this;
        }

        /** setInfoColor */
        public a_2 d(int color) {
            infoColor = color;
            return this;
        }

        /** setSuccessColor */
        public a_2 e(int color) {
            successColor = color;
            return this;
        }

        /** setTextColor */
        public a_2 f(int color) {
            textColor = color;
            return this;
        }

        /** setTextSize (sp) */
        public a_2 g(int sizeInSp) {
            textSize = sizeInSp;
            return this;
        }

        /** setWarningColor */
        public a_2 h(int color) {
            warningColor = color;
            return this;
        }

        /** apply */
        public void a() {
            a.errorColor = errorColor;
            a.infoColor = infoColor;
            a.successColor = successColor;
            a.warningColor = warningColor;
            a.textColor = textColor;
            a.textSize = textSize;
        }
    }
}
