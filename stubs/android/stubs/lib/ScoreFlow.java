package stubs.lib;

/**
 * Stand-in: the unidentified library receiver (R8 residue) that the continuations
 * unnamed.SuspendStateMachine and unnamed.CoroutineContinuation keep across suspension.
 */
public class ScoreFlow {
}
