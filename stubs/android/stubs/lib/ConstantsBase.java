package stubs.lib;

/**
 * Stand-in: unidentified library base class (R8 residue) of unnamed.ConstantsHolder; its members
 * are unknown.
 */
public abstract class ConstantsBase {
}
