package stubs.lib;

/**
 * Stand-in: the private CLOSED marker of kotlinx.coroutines.internal.ConcurrentLinkedListKt, which
 * unnamed.LockFreeNode (ConcurrentLinkedListNode) compares links with.
 */
public final class LinkedListMarkers {
    public static final Object CLOSED = new Object();
}
