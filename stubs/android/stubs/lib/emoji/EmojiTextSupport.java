package stubs.lib.emoji;

import android.widget.TextView;

import androidx.emoji2.viewsintegration.EmojiTextViewHelper;

/**
 * Stand-in: androidx.emoji2.viewsintegration.EmojiTextViewHelper with its private helper field,
 * which unnamed.EmojiTextViewHelper (appcompat's AppCompatEmojiTextHelper) reads. The helper acts
 * through the real EmojiTextViewHelper.
 */
public final class EmojiTextSupport {
    public final EmojiFilterHelper helper;

    public EmojiTextSupport(TextView textView) {
        this.helper = new EmojiFilterHelper(new EmojiTextViewHelper(textView));
    }
}
