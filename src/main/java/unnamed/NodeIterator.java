/*
 * Iterates linked entries from tail toward head, stepping by prev when direction is 0 and by next
 * otherwise. It repairs its two cursors when an entry is removed mid-iteration, so that the
 * removed entry is skipped.
 */
package unnamed;

import java.util.Iterator;

import stubs.lib.NodeIteratorBase;

public final class NodeIterator extends NodeIteratorBase implements Iterator {
    public final int direction;
    public LinkedEntry head;
    /**
     * Next entry to return; null once iteration is done.
     */
    public LinkedEntry tail;

    /**
     * The first argument becomes the start (tail) and the second the last entry to return (head).
     */
    public NodeIterator(LinkedEntry linkedEntry, LinkedEntry linkedEntry2, int i) {
        this.direction = i;
        this.head = linkedEntry2;
        this.tail = linkedEntry;
    }

    /**
     * Example with direction 1 over A, B, C, tail B and head C: removing B moves tail to C, and
     * removing the only remaining entry clears both cursors.
     */
    @Override
    public final void onNodeRemoved(LinkedEntry linkedEntry) {
        LinkedEntry linkedEntry2 = this.head;
        LinkedEntry linkedEntryNextNode = null;
        if (linkedEntry2 == linkedEntry && linkedEntry == this.tail) {
            this.tail = null;
            this.head = null;
        }
        LinkedEntry currentHead = this.head;
        if (currentHead == linkedEntry) {
            // the end marker steps against the iteration direction
            this.head = this.direction == 0 ? currentHead.next : currentHead.prev;
        }
        LinkedEntry linkedEntry3 = this.tail;
        if (linkedEntry3 == linkedEntry) {
            if (linkedEntry3 != this.head && this.head != null) {
                linkedEntryNextNode = nextNode(linkedEntry3);
            }
            this.tail = linkedEntryNextNode;
        }
    }

    public final LinkedEntry nextNode(LinkedEntry linkedEntry) {
        int i = this.direction;
        return i != 0 ? i != 1 ? linkedEntry.next : linkedEntry.next : linkedEntry.prev;
    }

    @Override
    public final boolean hasNext() {
        return this.tail != null;
    }

    @Override
    public final Object next() {
        LinkedEntry linkedEntryNextNode;
        LinkedEntry linkedEntry = this.tail;
        LinkedEntry linkedEntry2 = this.head;
        // Reaching head ends iteration after returning it, so head itself is returned last.
        if (linkedEntry == linkedEntry2 || linkedEntry2 == null) {
            linkedEntryNextNode = null;
        } else {
            linkedEntryNextNode = nextNode(linkedEntry);
        }
        this.tail = linkedEntryNextNode;
        return linkedEntry;
    }
}
