package stubs.lib.coil;

/**
 * Stand-in: coil's internal memory-cache store (not exposed by coil), held by
 * unnamed.CoroutineContinuation across suspension; no members are used.
 */
public class StoreHandle {
}
