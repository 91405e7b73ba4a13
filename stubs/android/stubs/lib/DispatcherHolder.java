package stubs.lib;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Stand-in: the unidentified static holder (R8 residue) of the coroutine context that
 * unnamed.UnconfinedNoopContinuation reports; here the empty context.
 */
public final class DispatcherHolder {
    public static final CoroutineContext context = EmptyCoroutineContext.INSTANCE;
}
