/*
 * Keeps the state of a suspended ScoreFlow.collect call across suspension.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import stubs.lib.ScoreFlow;
import stubs.lib.SuspendState;

public final class SuspendContinuation extends ContinuationImpl {
    public Object result;
    public final ScoreFlow flow;
    public SuspendState suspendState;
    public ScoreFlow scoreFlow;
    public int label;

    public SuspendContinuation(ScoreFlow flow, Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label tells collect it is being resumed with this continuation
        // rather than starting a fresh call, so it continues from the saved state.
        this.label |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }
}
