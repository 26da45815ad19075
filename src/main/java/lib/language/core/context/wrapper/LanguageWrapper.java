package lib.language.core.context.wrapper;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the app's chosen locale to contexts. The locale comes from a provider the app sets
 * (App gives LanguageUtil::getAppLocale); without one, contexts are left as they are.
 */
public final class LanguageWrapper {

    /** Gives the locale the app should show. */
    public interface LocaleProvider {
        Locale getLocale();
    }

    /**
     * volatile, so a provider set on one thread is seen by others that wrap contexts.
     */
    private static volatile LocaleProvider localeProvider;

    private LanguageWrapper() {
    }

    public static void setLocaleProvider(LocaleProvider provider) {
        localeProvider = provider;
    }

    /** Puts the locale on the application's own resources. */
    public static void init(Application application) {
        apply(application);
    }

    /** Returns a context whose resources use the app's locale. */
    public static Context wrap(Context context) {
        Locale locale = currentLocale();
        // The same context comes back when there is no provider, the provider gives null, or the
        // locale already matches. That way a needless new context is not made.
        if (context == null || locale == null || locale.equals(localeOf(context.getResources()))) {
            return context;
        }
        // The configuration is copied so the source context's own configuration is left unchanged.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    /** A configuration change resets the locale of the resources; this puts it back. */
    public static void onConfigurationChanged(Context context) {
        apply(context);
    }

    @SuppressWarnings("deprecation")
    private static void apply(Context context) {
        Locale locale = currentLocale();
        if (context == null || locale == null) {
            return;
        }
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        // updateConfiguration changes the given resources in place, unlike wrap, which returns a
        // new context. This is why init and onConfigurationChanged use it.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static Locale currentLocale() {
        // The field is read once, so the null check and the call use the same provider even if it
        // is replaced meanwhile.
        LocaleProvider provider = localeProvider;
        return provider == null ? null : provider.getLocale();
    }

    private static Locale localeOf(Resources resources) {
        // Only the first, primary locale of the list is compared.
        return resources.getConfiguration().getLocales().get(0);
    }
}
