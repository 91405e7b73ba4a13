/*
 * Connects a TextView to an EmojiTextSupport. It reads the emoji-enabled flag from the view's
 * AppCompatTextView style attributes and forwards input filters and the enabled state to the
 * support object's inner helper.
 */
package unnamed;

import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.R;

import stubs.lib.emoji.EmojiTextSupport;

public final class EmojiTextViewHelper {
    public final TextView textView;
    public final EmojiTextSupport emojiHelper;

    public EmojiTextViewHelper(TextView textView) {
        this.textView = textView;
        this.emojiHelper = new EmojiTextSupport(textView);
    }

    public final InputFilter[] getFilters(InputFilter[] inputFilterArr) {
        return this.emojiHelper.helper.getFilters(inputFilterArr);
    }

    public final void loadAttributes(AttributeSet attributeSet, int defStyleAttr) {
        boolean enabled;
        TextView textView = this.textView;
        // The attributes are resolved from the XML set and the default style attribute, with no
        // default style resource.
        TypedArray attributes = textView.getContext().obtainStyledAttributes(attributeSet, R.styleable.AppCompatTextView, defStyleAttr, 0);
        try {
            // When style index 14 has no value, the flag defaults to true, so support stays on
            // unless the attributes turn it off.
            if (attributes.hasValue(14)) {
                enabled = attributes.getBoolean(14, true);
            } else {
                enabled = true;
            }
        } finally {
            // The TypedArray is recycled in finally, so it is returned even if reading the value
            // throws.
            attributes.recycle();
        }
        this.applyEnabledState(enabled);
    }

    public final void applyEnabled(boolean enabled) {
        this.emojiHelper.helper.applyEnabled(enabled);
    }

    public final void applyEnabledState(boolean enabled) {
        this.emojiHelper.helper.applyEnabledState(enabled);
    }
}
