package unnamed;

/** The master-key spec checks' failures (androidx.security's MasterKeys), under the names the callers use. */
public final class Failures {
    private Failures() {
    }

    public static void failWithCount(int count, String suffix, String prefix) {
        throw new IllegalArgumentException(prefix + count + suffix);
    }

    public static void failWithValue(int value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
