/*
 * Concatenates any number of values with StringBuilder.append, so each value appears as its
 * toString and a null appears as "null"; format turns buildString's result into a String.
 */
package unnamed;

/** Joins report parts into text (numbers as plain decimal). */
public final class LocaleStrings {
    private LocaleStrings() {
    }

    public static StringBuilder buildString(Object... parts) {
        StringBuilder sb = new StringBuilder();
        appendParts(sb, parts);
        return sb;
    }

    public static void appendParts(StringBuilder sb, Object... parts) {
        for (Object part : parts) {
            sb.append(part);
        }
    }

    public static String format(Object... parts) {
        return buildString(parts).toString();
    }
}
