package stubs.lib.coil;

/**
 * Stand-in: coil's internal request state (not exposed by coil), held by
 * unnamed.CoroutineContinuation across suspension; no members are used.
 */
public class StateHandle {
}
