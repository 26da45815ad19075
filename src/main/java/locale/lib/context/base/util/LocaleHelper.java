package locale.lib.context.base.util;

import android.content.Context;

import lib.language.core.context.wrapper.LanguageWrapper;

/** Gives an activity's base context the app's locale; the same work as LanguageWrapper.wrap. */
public final class LocaleHelper {

    private LocaleHelper() {
    }

    public static Context attach(Context context) {
        // The context comes back unchanged when no locale provider is set or the locale already
        // matches.
        return LanguageWrapper.wrap(context);
    }
}
