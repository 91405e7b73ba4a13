package stubs.lib.kotlin;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * Stand-in: kotlinx.coroutines.internal.ThreadContextKt and CoroutineContextKt's
 * updateUndispatchedCompletion (internal to kotlinx.coroutines), as unnamed.DispatchedTask calls
 * them. Thread-context elements cannot be reached from here: nothing is installed, so the old
 * value is always NO_THREAD_ELEMENTS.
 */
public final class Assertions {
    public static final Object NO_THREAD_ELEMENTS = new Object();

    public static Object updateThreadContext(CoroutineContext context, Object countOrElement) {
        return NO_THREAD_ELEMENTS;
    }

    public static void restoreThreadContext(CoroutineContext context, Object oldState) {
    }

    /**
     * Always null here; kotlinx can find an undispatched coroutine in the continuation chain.
     */
    public static UndispatchedCoroutine updateUndispatchedCompletion(Continuation continuation,
            CoroutineContext context, Object oldValue) {
        return null;
    }
}
