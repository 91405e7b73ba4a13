package stubs.lib.kotlin;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CompletionStateKt;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

/**
 * Stand-in: the R8-outlined calls of kotlinx's ScopeCoroutine as unnamed.ContinuationAdapter makes
 * them: CompletionStateKt.recoverResult and DispatchedContinuationKt.resumeCancellableWith, both
 * internal to kotlinx.coroutines, reached here through their JVM names.
 */
public final class ScopeCoroutineResults {
    public static Object recoverResult(Object state) {
        return CompletionStateKt.recoverResult(state, null);
    }

    public static void resumeCancellableWith(Object result, Continuation continuation) {
        DispatchedContinuationKt.resumeCancellableWith(continuation, result, null);
    }
}
