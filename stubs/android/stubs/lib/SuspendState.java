package stubs.lib;

import kotlin.coroutines.Continuation;

/**
 * Stand-in: the unidentified library class (R8 residue) whose suspend function process
 * unnamed.SuspendStateMachine is the state machine of; the body is not known: it returns null.
 */
public class SuspendState {
    public Object process(Object input, Continuation continuation) {
        return null;
    }
}
