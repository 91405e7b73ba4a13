package stubs.lib.kotlin;

import unnamed.TimestampState;

/**
 * Stand-in: the node of kotlinx.coroutines.internal.ThreadSafeHeap (in kotlinx.coroutines the
 * EventLoopImplBase.DelayedTask, whose heap and index are kept behind its properties and bound to
 * kotlinx's own heap type), as unnamed.BinaryHeap handles it: an index field it writes and a heap
 * setter that takes the project's own TimestampState.
 */
public abstract class HeapNode implements Comparable<HeapNode> {
    public int index;

    public abstract void setHeap(TimestampState heap);
}
