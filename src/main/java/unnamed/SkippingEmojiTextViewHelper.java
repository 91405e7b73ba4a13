/*
 * Wraps an EmojiInputHelper and checks EmojiCompat.isConfigured on every call. The same helper
 * therefore switches from passing values through to delegating once EmojiCompat is set up, without
 * being rebuilt. While unconfigured, only the enabled flag is kept.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import stubs.lib.emoji.EmojiHelperBase;
import stubs.lib.emoji.EmojiInputHelper;

/**
 * Передаёт вызовы помощнику эмодзи только когда эмодзи настроены;
 * иначе значения возвращаются без изменений.
 */
public final class SkippingEmojiTextViewHelper extends EmojiHelperBase {
    public final EmojiInputHelper delegate;

    public SkippingEmojiTextViewHelper(TextView textView) {
        // The delegate is built eagerly in the constructor, even if EmojiCompat is never
        // configured.
        this.delegate = new EmojiInputHelper(textView);
    }

    @Override
    public final TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        // An unconfigured EmojiCompat means emoji support is not set up, and the value is
        // returned as given.
        return !EmojiCompat.isConfigured() ? transformationMethod : this.delegate.wrapTransformationMethod(transformationMethod);
    }

    @Override
    public final InputFilter[] getFilters(InputFilter[] inputFilters) {
        // When unconfigured, the very array passed in is returned, not a copy.
        return !EmojiCompat.isConfigured() ? inputFilters : this.delegate.getFilters(inputFilters);
    }

    @Override
    public final boolean isEnabled() {
        // Reads the delegate's field directly, so the answer is the same whether or not
        // EmojiCompat is configured.
        return this.delegate.enabled;
    }

    @Override
    public final void setAllCaps(boolean z) {
        // Without emoji support the all-caps change is dropped, not stored.
        if (!EmojiCompat.isConfigured()) {
            return;
        }
        this.delegate.setAllCaps(z);
    }

    @Override
    public final void setEnabled(boolean z) {
        // Without emoji support only the flag is stored, so isEnabled still reports the last value
        // set.
        if (!EmojiCompat.isConfigured()) {
            this.delegate.enabled = z;
        } else {
            this.delegate.setEnabled(z);
        }
    }
}
