/*
 * Calls Resources.Theme.rebase on the given theme and does nothing else.
 */
package unnamed;

import android.content.res.Resources;

public abstract class ThemeRebaseHelper {
    public static void rebaseTheme(Resources.Theme theme) {
        theme.rebase();
    }
}
