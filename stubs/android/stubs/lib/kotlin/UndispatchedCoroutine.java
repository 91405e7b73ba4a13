package stubs.lib.kotlin;

/**
 * Stand-in: kotlinx.coroutines.UndispatchedCoroutine (internal to kotlinx.coroutines), whose
 * clearThreadContext unnamed.DispatchedTask asks before it restores the thread context.
 */
public class UndispatchedCoroutine {
    public boolean clearThreadContext() {
        // Always true; kotlinx's answer varies.
        return true;
    }
}
