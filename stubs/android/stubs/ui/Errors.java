package stubs.ui;

/**
 * Stand-in: the R8-outlined thrower named Errors as unnamed.CallbackHandler calls it (play-core's
 * AppUpdateOptions builder: "Missing required properties").
 */
public final class Errors {
    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
