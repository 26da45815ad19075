package com.sy277.app.core.util.check;

import java.util.regex.Pattern;

/**
 * Input format checks.
 */
public final class RegexUtil {

    /** Account names: 6 to 16 letters, digits or underscores. */
    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z0-9_]{6,16}$");

    private RegexUtil() {
    }

    public static boolean isValidAccount(String account) {
        return account != null && ACCOUNT.matcher(account).matches();
    }
}
