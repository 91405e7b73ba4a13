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
        return StringsKt.removePrefix(text, prefix);
    }
}
