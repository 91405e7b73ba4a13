/*
 * Bridges a scoped coroutine back to its caller: when the scope's job ends, its final state is
 * turned into a result for delegate, and stack-frame lookups are forwarded to delegate.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

import kotlinx.coroutines.AbstractCoroutine;

import stubs.lib.kotlin.ScopeCoroutineResults;

public class ContinuationAdapter extends AbstractCoroutine implements CoroutineStackFrame {
    public final Continuation delegate;

    public ContinuationAdapter(Continuation delegate, CoroutineContext context) {
        super(context, true, true);
        this.delegate = delegate;
    }

    @Override
    public void afterCompletion(Object chain) {
        // Completion is routed through delegate's interceptor, so delegate resumes on its own
        // dispatcher and cancellably rather than in place.
        Continuation continuationOrNull =
                IntrinsicsKt.intercepted(this.delegate);
        ScopeCoroutineResults.resumeCancellableWith(ScopeCoroutineResults.recoverResult(chain), continuationOrNull);
    }

    @Override
    public void afterResume(Object chain) {
        // Unlike afterCompletion, this resumes delegate directly on the current thread, with no
        // interception.
        this.delegate.resumeWith(ScopeCoroutineResults.recoverResult(chain));
    }

    @Override
    public final CoroutineStackFrame getCallerFrame() {
        Continuation continuation = this.delegate;
        if (continuation instanceof CoroutineStackFrame) {
            return (CoroutineStackFrame) continuation;
        }
        return null;
    }

    @Override
    public final boolean isScopedCoroutine() {
        return true;
    }

    @Override
    public final StackTraceElement getStackTraceElement() {
        return null;
    }
}
