package stubs.lib;

/**
 * Stand-in: kotlinx.coroutines.internal.Segment (internal to kotlinx.coroutines), the type of the
 * previous node unnamed.LockFreeNode (ConcurrentLinkedListNode) starts from; no members are used.
 */
public abstract class NodeSegment {
}
