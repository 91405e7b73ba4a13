/*
 * Static shim that passes the builder and the four parts straight to LocaleStrings.appendParts.
 */
package unnamed;

/** Appends parts in order (string concatenation; LocaleStrings does it). */
public final class TextFormat {
    private TextFormat() {
    }

    public static void appendParts(StringBuilder sb, String a, String b, String c, String d) {
        LocaleStrings.appendParts(sb, a, b, c, d);
    }
}
