package stubs.lib.kotlin;

/**
 * Stand-in: kotlinx.coroutines.CoroutinesInternalError (internal to kotlinx.coroutines), the error
 * unnamed.DispatchedTask reports a failure of the coroutine machinery with.
 */
public final class FatalCoroutineError extends Error {
    public FatalCoroutineError(String message, Throwable cause) {
        super(message, cause);
    }
}
