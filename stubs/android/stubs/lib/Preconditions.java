package stubs.lib;

/**
 * Stand-in: the R8-outlined Kotlin check() failure (no library exposes it) that
 * unnamed.LengthCheckingSource (okhttp's Exchange.ResponseBodySource) calls on a closed source: it
 * throws IllegalStateException with the message.
 */
public final class Preconditions {
    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
