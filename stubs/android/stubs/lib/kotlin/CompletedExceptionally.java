package stubs.lib.kotlin;

/**
 * Stand-in: kotlinx.coroutines.CompletedExceptionally (internal to kotlinx.coroutines), the failed
 * result unnamed.DispatchedTask takes the cause from.
 */
public class CompletedExceptionally {
    public final Throwable cause;

    public CompletedExceptionally(Throwable cause) {
        this.cause = cause;
    }
}
