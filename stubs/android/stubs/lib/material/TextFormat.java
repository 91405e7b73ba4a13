package stubs.lib.material;

/**
 * Stand-in: the R8-outlined string builder call (no library exposes it) that
 * unnamed.SideSheetStateSetter builds its error message with: the builder, then the two parts.
 */
public final class TextFormat {
    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
