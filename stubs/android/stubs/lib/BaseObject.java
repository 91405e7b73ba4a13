package stubs.lib;

/**
 * Stand-in: unidentified library base class (R8 residue) of unnamed.DefaultInstance; its members
 * are unknown.
 */
public abstract class BaseObject {
}
