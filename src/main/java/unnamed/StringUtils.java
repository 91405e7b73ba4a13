/*
 * Static shims that fix the optional arguments of kotlin.text calls. Comparisons are
 * case-sensitive unless indexOf is told otherwise. A missing delimiter makes substringBefore and
 * substringBeforeLast return the whole text.
 */
package unnamed;

import kotlin.text.StringsKt;

/** kotlin.text functions under the names the callers use (one-line delegates). */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean contains(CharSequence text, CharSequence other) {
        return StringsKt.contains(text, other, false);
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static String substringBefore(String text, char delimiter) {
        // When the delimiter is absent, as with "abc" and ':', the whole text comes back.
        return StringsKt.substringBefore(text, delimiter, text);
    }

    public static int indexOf(String text, String other, int startIndex, boolean ignoreCase) {
        return StringsKt.indexOf(text, other, startIndex, ignoreCase);
    }

    // mask is the R8 default-argument mask of the call (ignoreCase left at false)
    public static int indexOf(CharSequence text, char c, int startIndex, int mask) {
        // The search is always case-sensitive.
        return StringsKt.indexOf(text, c, startIndex, false);
    }

    public static boolean endsWith(CharSequence text, char c) {
        return StringsKt.endsWith(text, c, false);
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static java.util.List<String> split(CharSequence text, String[] delimiters) {
        // A limit of 0 means no limit on the number of parts, and matching is case-sensitive.
        return kotlin.text.StringsKt.split(text, delimiters, false, 0);
    }

    public static String substringBeforeLast(String text, char delimiter) {
        // For example "a.b.c" with '.' gives "a.b"; without the delimiter the whole text comes
        // back.
        return StringsKt.substringBeforeLast(text, delimiter, text);
    }

    public static String substringAfterLast(String text, char delimiter, String missingDelimiterValue) {
        // Unlike the other substring helpers, the caller chooses the value returned when the
        // delimiter is absent.
        return StringsKt.substringAfterLast(text, delimiter, missingDelimiterValue);
    }

    public static String removePrefix(String text, CharSequence prefix) {
        return StringsKt.removePrefix(text, prefix);
    }
}
