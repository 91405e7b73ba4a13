/*
 * Wraps text in a SpannableString with one LeadingMarginSpan over its whole length, so every line
 * is indented by the same pixel amount.
 */
package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

/** Formats a legal document's plain text for display. */
public final class LegalText {
    private LegalText() {
    }

    /** Indents every line of text by px on both the first and the following lines of a paragraph. */
    public static CharSequence withPadding(int px, String text) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new LeadingMarginSpan.Standard(px), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }
}
