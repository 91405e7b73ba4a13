/*
 * Holds the state of one suspended ScoreFlow.process call and resumes it. Its public mutable
 * fields keep values across a suspension so process can read and write them. invokeSuspend stores
 * the resumed value and re-enters process with this object as the continuation.
 */
package unnamed;

import coil.request.ImageRequest;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.Job;

import stubs.lib.coil.ScopeHandle;
import stubs.lib.coil.ScoreFlow;
import stubs.lib.coil.StateHandle;
import stubs.lib.coil.StoreHandle;

/** Продолжение приостанавливаемого вызова {@link ScoreFlow#process}. */
public final class CoroutineContinuation extends ContinuationImpl {
    public int label;
    public final ScoreFlow outer;
    public ScoreFlow current;
    public StateHandle coroutineState;
    public ScopeHandle scope;
    public StoreHandle store;
    public Job job;
    public ImageRequest flow;
    public Object pending;

    public Object result;

    public int resultFlags;

    public CoroutineContinuation(ScoreFlow outer, Continuation completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of resultFlags before re-entering. process gets null for every other
        // argument, so the state it needs comes from the fields here.
        this.resultFlags |= 0x80000000;
        return ScoreFlow.process(this.outer, null, null, null, null, null, null, this);
    }
}
