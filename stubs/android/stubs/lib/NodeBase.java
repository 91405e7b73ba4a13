package stubs.lib;

/**
 * Stand-in: unidentified library base class (R8 residue) of unnamed.AbstractSimpleNode; only the
 * three-argument constructor it calls.
 */
public abstract class NodeBase {
    protected NodeBase(Object first, Object second, int flags) {
    }
}
