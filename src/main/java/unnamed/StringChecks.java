package unnamed;

import kotlin.text.StringsKt;

/** kotlin.text's startsWith under the name the callers use (one-line delegate). */
public final class StringChecks {
    private StringChecks() {
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
