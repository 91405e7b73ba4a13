package stubs.lib;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Stand-in: the unidentified context (R8 residue) that unnamed.ActionRunnable (kind 1) adds to the
 * caller's context before runBlocking; its value is not known: the empty context.
 */
public final class CommonHelpers {
    public static final CoroutineContext backgroundContext = EmptyCoroutineContext.INSTANCE;

    private CommonHelpers() {
    }
}
