package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import stubs.lib.LinkedListMarkers;
import stubs.lib.NodeSegment;

// Base class for nodes of a lock-free doubly linked list
public abstract class LockFreeNode {
    /**
     * The updaters give compare-and-set access to the two volatile link fields. The field names
     * passed here must match the declarations exactly, or newUpdater fails when the class loads.
     */
    public static final AtomicReferenceFieldUpdater NEXT_UPDATER =
        AtomicReferenceFieldUpdater.newUpdater(LockFreeNode.class, Object.class, "_next$volatile");
    public static final AtomicReferenceFieldUpdater PREV_UPDATER =
        AtomicReferenceFieldUpdater.newUpdater(LockFreeNode.class, Object.class, "_prev$volatile");

    private volatile Object _next$volatile; // Next node
    private volatile Object _prev$volatile; // Previous node

    /**
     * A new node has no next, so remove() returns at once until a next link is set.
     */
    public LockFreeNode(NodeSegment prev) {
        this._prev$volatile = prev; // Initially pointing to prev with no next
    }

    /**
     * Returns true when this node is logically removed from the list.
     */
    public abstract boolean isRemoved();

    /**
     * Physically remove the node from the list.
     */
    public final void remove() {
        // The tail node (no next, or closed) is never unlinked
        Object nextRef = NEXT_UPDATER.get(this);
        // A null next and the CLOSED marker both mean "no next", so the last node is left in
        // place.
        if ((nextRef == LinkedListMarkers.CLOSED ? null : (LockFreeNode) nextRef) == null) {
            return;
        }
        retry:
        while (true) {
            LockFreeNode prev = (LockFreeNode) PREV_UPDATER.get(this);
            // This walk may end at null when no live predecessor remains.
            while (prev != null && prev.isRemoved()) { // find the first non-removed previous node
                prev = (LockFreeNode) PREV_UPDATER.get(prev); // move to previous
            }
            // Find next.
            Object nextObj = NEXT_UPDATER.get(this);
            LockFreeNode next = nextObj == LinkedListMarkers.CLOSED ? null : (LockFreeNode) nextObj;
            // Skip removed nodes, but never move past the last node
            while (next.isRemoved()) {
                Object afterNext = NEXT_UPDATER.get(next);
                LockFreeNode candidate = afterNext == LinkedListMarkers.CLOSED ? null : (LockFreeNode) afterNext;
                if (candidate == null) {
                    break;
                }
                next = candidate;
            }

            while (true) {
                // move prevRef of the next node past this node
                Object prevStale = PREV_UPDATER.get(next);
                // A null prev link on next stays null. Otherwise it is pointed at the live prev
                // found above, bypassing this node.
                LockFreeNode prevNext = prevStale == null ? null : prev;
                do {
                    // Retries only while next's prev link still holds the value read. Once another
                    // thread changes it, the enclosing loop rereads it.
                    if (PREV_UPDATER.compareAndSet(next, prevStale, prevNext)) {
                        // Now correct next link from the side of prev node
                        if (prev != null) NEXT_UPDATER.set(prev, next);

                        // Start again if next was removed meanwhile and is not the last node
                        if (next.isRemoved()) {
                            Object afterNext = NEXT_UPDATER.get(next);
                            if ((afterNext == LinkedListMarkers.CLOSED ? null : (LockFreeNode) afterNext) != null) {
                                // Restarting from the top recomputes both neighbours, so no link
                                // is left pointing at a removed node.
                                continue retry;
                            }
                        }
                        // Start again if prev was removed meanwhile
                        if (prev != null && prev.isRemoved()) {
                            continue retry;
                        }
                        return; // all done
                    }
                } while (PREV_UPDATER.get(next) == prevStale);
            }
        }
    }
}
