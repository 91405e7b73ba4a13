package stubs.lib.emoji;

import android.text.InputFilter;
import android.text.method.TransformationMethod;

/**
 * Stand-in: EmojiTextViewHelper.HelperInternal (package-private in emoji2-views-helper), the base
 * that unnamed.SkippingEmojiTextViewHelper (its SkippingHelper19) extends.
 */
public abstract class EmojiHelperBase {
    public abstract TransformationMethod wrapTransformationMethod(TransformationMethod method);

    public abstract InputFilter[] getFilters(InputFilter[] filters);

    public abstract boolean isEnabled();

    public abstract void setAllCaps(boolean allCaps);

    public abstract void setEnabled(boolean enabled);
}
