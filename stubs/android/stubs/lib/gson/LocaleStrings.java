package stubs.lib.gson;

/**
 * Stand-in: the R8-outlined three-part string concatenation (no library exposes it) that
 * unnamed.FieldBinding builds its error message with.
 */
public final class LocaleStrings {
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
