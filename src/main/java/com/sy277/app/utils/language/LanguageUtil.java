package com.sy277.app.utils.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.tencent.mmkv.MMKV;

import java.util.Locale;

/**
 * The app's own language, stored in MMKV "LANGUAGE": "hans" simplified Chinese (the default),
 * "hant" traditional Chinese. It stays in force whatever the system language.
 */
public final class LanguageUtil {

    private LanguageUtil() {
    }

    /** Makes the app language the default locale. MMKV must be initialized. */
    public static void init(Context context) {
        // Only the JVM default locale changes here; resources pick up the app language in
        // onConfigurationChanged.
        Locale.setDefault(getAppLocale());
    }

    public static Locale getAppLocale() {
        // Any stored value other than "hant", including none, means simplified Chinese.
        String language = MMKV.defaultMMKV().decodeString("LANGUAGE", "hans");
        return "hant".equals(language) ? Locale.TRADITIONAL_CHINESE : Locale.SIMPLIFIED_CHINESE;
    }

    /** A system configuration change (e.g. a new system language) must not replace the app language. */
    @SuppressWarnings("deprecation")
    public static void onConfigurationChanged(Context context, Configuration newConfig) {
        Locale locale = getAppLocale();
        Locale.setDefault(locale);
        Resources res = context.getResources();
        // The copy keeps the rest of the new configuration, such as orientation and font scale,
        // and replaces only its locale.
        Configuration config = new Configuration(newConfig);
        config.setLocale(locale);
        // Deprecated, hence the suppression; it changes this context's resources in place.
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
