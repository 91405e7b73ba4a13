/*
 * Static shims over kotlin.text and LocaleStrings; none of them adds logic of its own.
 */
package unnamed;

import kotlin.text.StringsKt;

/** kotlin.text functions under the names the callers use (one-line delegates). */
public final class StringHelpers {
    private StringHelpers() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static String trimLeading(String text, String prefix) {
        // Removes the prefix once and only when present; otherwise the text comes back unchanged.
        return StringsKt.removePrefix(text, prefix);
    }

    /** The string concatenation of a text and a number. */
    public static String concat(String text, long value) {
        // For example "n=" and 42 give "n=42".
        return text + value;
    }

    /** A builder holding the parts in order (string concatenation). */
    public static StringBuilder builderOf(String a, String b, String c, String d, String e) {
        return LocaleStrings.buildString(a, b, c, d, e);
    }
}
