package stubs.lib.emoji;

import android.text.InputFilter;

import androidx.emoji2.viewsintegration.EmojiTextViewHelper;

/**
 * Stand-in: EmojiTextViewHelper.HelperInternal (package-private in emoji2-views-helper), as
 * unnamed.EmojiTextViewHelper calls it: filters, all caps (applyEnabled) and enabled state
 * (applyEnabledState), each passed to the real EmojiTextViewHelper.
 */
public final class EmojiFilterHelper {
    private final EmojiTextViewHelper helper;

    public EmojiFilterHelper(EmojiTextViewHelper helper) {
        this.helper = helper;
    }

    public InputFilter[] getFilters(InputFilter[] filters) {
        return helper.getFilters(filters);
    }

    public void applyEnabled(boolean allCaps) {
        helper.setAllCaps(allCaps);
    }

    public void applyEnabledState(boolean enabled) {
        helper.setEnabled(enabled);
    }
}
