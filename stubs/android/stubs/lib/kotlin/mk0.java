package stubs.lib.kotlin;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CompletionStateKt;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

/**
 * Stand-in: the R8-merged outline class `mk0` as unnamed.ContinuationAdapter (kotlinx's
 * ScopeCoroutine) calls it: U = CompletionStateKt.recoverResult and Z =
 * DispatchedContinuationKt.resumeCancellableWith, both internal to kotlinx.coroutines, reached
 * here through their JVM names.
 */
public final class mk0 {
    public static Object U(Object state) {
        return CompletionStateKt.recoverResult(state, null);
    }

    public static void Z(Object result, Continuation continuation) {
        DispatchedContinuationKt.resumeCancellableWith(continuation, result, null);
    }
}
