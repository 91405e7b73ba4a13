/*
 * Static helpers that always throw. Each one builds a message from its arguments and throws, so a
 * call to any of them never returns normally.
 */
package unnamed;

/** Library check failures under the names the callers use: androidx.security's MasterKeys spec checks, okio's FileHandle source. */
public final class Failures {
    private Failures() {
    }

    /**
     * The message is prefix, then count, then suffix. For example, (3, " items", "got ") gives
     * "got 3 items".
     */
    public static void failWithCount(int count, String suffix, String prefix) {
        throw new IllegalArgumentException(prefix + count + suffix);
    }

    public static void failWithValue(int value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    /** okio's require() failure (FileHandle's source). */
    public static void illegalArgument(String message) {
        fail(message);
    }

    /** okio's check() failure (FileHandle's source). */
    public static void illegalState(String message) {
        // State failures go through Preconditions instead of the IllegalArgumentException that
        // fail throws.
        Preconditions.throwCheckFailure(message);
    }
}
