/*
 * Reads the two hero-id pools from shared preferences as integer lists. Both loaders share one
 * parser that trims each stored string and drops the ones that aren't numbers.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The user's hero pools in "app_settings": the ban list ("blacklist_hero_ids") and the preferred
 * heroes ("preferred_hero_ids"), stored by HeroSwipeActivity as string sets of hero ids.
 */
public final class HeroPools {
    /** The most heroes the ban list holds. */
    public static final int MAX_BANS = 20;

    /**
     * Static helpers only; no instances are made.
     */
    private HeroPools() {
    }

    public static List<Integer> loadBlacklistIds(Context context) {
        return load(context, "blacklist_hero_ids");
    }

    public static List<Integer> loadPreferredIds(Context context) {
        return load(context, "preferred_hero_ids");
    }

    /** Entries that are not numbers are skipped. */
    private static List<Integer> load(Context context, String key) {
        // A missing key gives null here, which turns into an empty list below.
        Set<String> stored = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getStringSet(key, null);
        ArrayList<Integer> ids = new ArrayList<>();
        if (stored == null) {
            return ids;
        }
        // Set iteration order is unspecified, so the order of the returned ids carries no meaning.
        for (String value : stored) {
            try {
                // Trimming turns " 12" into 12. The set can hold both "12" and " 12", which then
                // give 12 twice. Loading does not enforce MAX_BANS.
                ids.add(Integer.parseInt(value.trim()));
            } catch (NumberFormatException e) {
                // not an id
            }
        }
        return ids;
    }
}
