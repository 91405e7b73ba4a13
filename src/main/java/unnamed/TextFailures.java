/*
 * fail always throws; the message is the prefix followed by the value, so "bad: " and "x" give
 * "bad: x".
 */
package unnamed;

/** The master-key spec checks' failures (androidx.security's MasterKeys), under the name the callers use. */
public final class TextFailures {
    private TextFailures() {
    }

    public static void fail(String value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }
}
