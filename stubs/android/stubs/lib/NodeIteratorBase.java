package stubs.lib;

import unnamed.LinkedEntry;

/**
 * Stand-in: androidx.arch.core.internal.SafeIterableMap.SupportRemove, whose only method is
 * package-private (so no class outside the library can implement it): the removal hook that
 * unnamed.NodeIterator implements.
 */
public abstract class NodeIteratorBase {
    public abstract void onNodeRemoved(LinkedEntry entry);
}
