package stubs.lib;

import unnamed.LinkedEntry;

/**
 * Stand-in: androidx.arch.core.internal.SafeIterableMap as unnamed.HashedNodeTree
 * (FastSafeIterableMap) extends it: the entry lookup and removal it overrides. The real map's
 * entry type is package-private, so its get cannot be overridden from outside the library.
 */
public class NodeTreeBase {
    public LinkedEntry findNode(Object key) {
        return null;
    }

    public Object removeNode(Object key) {
        return null;
    }
}
