package stubs.lib;

/**
 * Stand-in: unidentified library listener type (R8 residue) held by unnamed.CallbackHolder; its
 * members are unknown.
 */
public interface CallbackListener {
}
