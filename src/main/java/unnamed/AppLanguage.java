/*
 * Reads only the language part of the default locale, so the region does not matter: ru-RU and
 * ru-UA both give "ru". The result is worked out again on every call.
 */
package unnamed;

import java.util.Locale;

/**
 * The app's language when the user has chosen none: the device language if the app has it (ru,
 * fil; "tl" counts as fil), else "en". App.onCreate applies the same rule at start, and Settings
 * shows it as the current language.
 */
public final class AppLanguage {
    private AppLanguage() {
    }

    public static String deviceDefault() {
        String device = Locale.getDefault().getLanguage();
        if ("ru".equals(device)) {
            return "ru";
        }
        if ("fil".equals(device) || "tl".equals(device)) {
            return "fil";
        }
        return "en";
    }
}
