package stubs.ui;

/**
 * Stand-in: unnamed.ErrorFormat's name for the CoroutineContext that kotlinx.coroutines' internal
 * ThreadState keeps; no member is used.
 */
public interface ContextSet {
}
