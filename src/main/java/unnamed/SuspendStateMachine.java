/*
 * Holds the saved locals of SuspendState.process across a suspension. On resume it stores the
 * result and re-enters process with itself, so process continues from the step recorded in label.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import stubs.lib.ScoreFlow;
import stubs.lib.SuspendState;

public final class SuspendStateMachine extends ContinuationImpl {
    public SuspendState savedState;
    public ScoreFlow savedFlow;
    public Object result;
    public int label;
    public final SuspendState owner;

    public SuspendStateMachine(SuspendState state, Continuation continuation) {
        super(continuation);
        this.owner = state;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the high bit marks the call as a resumption while the lower bits keep the saved
        // step. Null is passed because the needed values are already held in this object's fields.
        this.label |= Integer.MIN_VALUE;
        return this.owner.process(null, this);
    }
}
