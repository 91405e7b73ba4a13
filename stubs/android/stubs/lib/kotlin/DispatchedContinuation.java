package stubs.lib.kotlin;

import kotlin.coroutines.Continuation;

/**
 * Stand-in: kotlinx.coroutines.internal.DispatchedContinuation (internal to kotlinx.coroutines),
 * as unnamed.DispatchedTask reads it: the wrapped continuation and its thread-context count or
 * element.
 */
public class DispatchedContinuation {
    public Continuation delegate;
    public Object countOrElement;
}
