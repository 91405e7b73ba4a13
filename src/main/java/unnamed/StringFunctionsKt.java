/*
 * Static string helpers that take an ignoreCase flag: prefix and suffix tests, region comparison,
 * null-tolerant case-insensitive equality, and replace-all of a literal target. startsWith and
 * startsWithAt go through regionMatches, which calls String.regionMatches with or without case
 * folding. The branches without ignoreCase use the plain String methods.
 */
package unnamed;

import stubs.ui.IntParser;

public abstract class StringFunctionsKt extends IntParser {
    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        if (ignoreCase || !(text instanceof String)) {
            // Compares the tail region. A suffix longer than text gives a negative offset, for
            // which regionMatches returns false. For example, "photo.JPG" against ".jpg" checks
            // from offset 5 and matches.
            return text.regionMatches(true, text.length() - suffix.length(), suffix, 0, suffix.length());
        }
        return text.endsWith(suffix);
    }

    public static boolean equalsIgnoreCase(String text, String other) {
        // Two nulls count as equal; a non-null text against a null other gives false through
        // String.equalsIgnoreCase.
        if (text == null) {
            return other == null;
        }
        return text.equalsIgnoreCase(other);
    }

    public static final boolean regionMatches(int thisOffset, int otherOffset, int length, String text, String other, boolean ignoreCase) {
        if (ignoreCase || !(text instanceof String)) {
            return text.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
        }
        return text.regionMatches(thisOffset, other, otherOffset, length);
    }

    public static String replace(String text, String target, String replacement) {
        // A negative index means no occurrence, and the same text instance is returned unchanged.
        int index = StringUtils.indexOf(text, target, 0, false);
        if (index < 0) {
            return text;
        }
        int length = target.length();
        // Step at least one char so an empty target still advances
        int step = length >= 1 ? length : 1;
        // The initial builder size fits one replacement; a negative sum means the int arithmetic
        // overflowed, which is reported as OutOfMemoryError.
        int capacity = (text.length() - length) + replacement.length();
        if (capacity >= 0) {
            StringBuilder sb = new StringBuilder(capacity);
            int start = 0;
            // Example: replace("a-b-c", "-", "+") finds index 1 and appends "a+", searches from 2,
            // finds 3 and appends "b+", searches from 4 and gets -1, then appends the tail "c",
            // giving "a+b+c".
            do {
                sb.append((CharSequence) text, start, index);
                sb.append(replacement);
                start = index + length;
                // The loop stops once a match lies at the end of text, so an empty target does not
                // search past the end.
                if (index >= text.length()) {
                    break;
                }
                index = StringUtils.indexOf(text, target, index + step, false);
            } while (index > 0);
            sb.append((CharSequence) text, start, text.length());
            return sb.toString();
        }
        throw new OutOfMemoryError();
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        if (ignoreCase || !(text instanceof String)) {
            // Compares the first prefix.length() characters of text; a prefix longer than text
            // fails inside String.regionMatches.
            return regionMatches(0, 0, prefix.length(), text, prefix, ignoreCase);
        }
        return text.startsWith(prefix);
    }

    public static boolean startsWithAt(String text, String prefix, int offset, boolean ignoreCase) {
        if (ignoreCase || !(text instanceof String)) {
            // Works like startsWith, but the prefix is compared at offset in text rather than at
            // 0.
            return regionMatches(offset, 0, prefix.length(), text, prefix, ignoreCase);
        }
        return text.startsWith(prefix, offset);
    }
}
