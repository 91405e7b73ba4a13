package stubs.lib;

/**
 * Stand-in: the R8-outlined thrower `i.i` (no library exposes it) that unnamed.PathStrategy
 * (androidx.core FileProvider's SimplePathStrategy) calls: it throws IllegalArgumentException with
 * the message followed by the value, as the library does.
 */
public final class i {
    public static void i(Object value, String message) {
        throw new IllegalArgumentException(message + value);
    }
}
