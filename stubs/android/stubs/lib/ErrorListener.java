package stubs.lib;

/**
 * Stand-in: unidentified library listener interface (R8 residue) that
 * unnamed.InvocationFailureHandler extends; its members are unknown.
 */
public interface ErrorListener {
}
