/*
 * Continuation whose context is always the one stored in DispatcherHolder. When resumed, it
 * rethrows a failed result and otherwise returns the value unchanged.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import stubs.lib.DispatcherHolder;

public final class UnconfinedNoopContinuation extends ContinuationImpl {
    @Override
    public final CoroutineContext getContext() {
        return DispatcherHolder.context;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return obj;
    }

    public UnconfinedNoopContinuation(Continuation continuation) {
        super(continuation);
    }
}
