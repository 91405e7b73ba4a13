package stubs.lib;

import kotlin.coroutines.Continuation;

/**
 * Stand-in: the unidentified library receiver (R8 residue) that the continuations
 * unnamed.SuspendStateMachine and unnamed.CoroutineContinuation keep across suspension; its
 * suspend function collect, which unnamed.SuspendContinuation re-enters, has no known body: it
 * returns null.
 */
public class ScoreFlow {
    public Object collect(Object collector, Continuation continuation) {
        return null;
    }
}
