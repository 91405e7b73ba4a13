package stubs.lib.emoji;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

import androidx.emoji2.viewsintegration.EmojiTextViewHelper;

/**
 * Stand-in: EmojiTextViewHelper.HelperInternal19 (package-private in emoji2-views-helper), the
 * helper unnamed.SkippingEmojiTextViewHelper forwards to once emoji support is set up, with its
 * enabled flag. It acts through the real EmojiTextViewHelper, which uses HelperInternal19 when told that
 * EmojiCompat is initialized.
 */
public final class EmojiInputHelper {
    private final EmojiTextViewHelper helper;
    public boolean enabled = true;

    public EmojiInputHelper(TextView textView) {
        this.helper = new EmojiTextViewHelper(textView, true);
    }

    public TransformationMethod wrapTransformationMethod(TransformationMethod method) {
        return helper.wrapTransformationMethod(method);
    }

    public InputFilter[] getFilters(InputFilter[] filters) {
        return helper.getFilters(filters);
    }

    public void setAllCaps(boolean allCaps) {
        helper.setAllCaps(allCaps);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        helper.setEnabled(enabled);
    }
}
