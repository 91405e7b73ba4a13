package stubs.lib;

import unnamed.LinkedEntry;

/**
 * Stand-in: androidx.arch.core.internal.SafeIterableMap as unnamed.HashedNodeTree
 * (FastSafeIterableMap) extends it: the entry lookup, insert and removal over its linked entries.
 * The real map's entry type is package-private, so its get cannot be overridden from outside the
 * library.
 */
public class NodeTreeBase {
    private LinkedEntry start;
    private LinkedEntry end;

    public LinkedEntry findNode(Object key) {
        LinkedEntry entry = start;
        while (entry != null && !entry.key.equals(key)) {
            entry = entry.next;
        }
        return entry;
    }

    /** Links a new entry at the end and returns it. */
    protected LinkedEntry putNode(Object key, Object value) {
        LinkedEntry entry = new LinkedEntry(key, value);
        if (end == null) {
            start = entry;
        } else {
            end.next = entry;
            entry.prev = end;
        }
        end = entry;
        return entry;
    }

    /** The value already stored under key, or null after key was inserted with value. */
    public Object putIfAbsent(Object key, Object value) {
        LinkedEntry current = findNode(key);
        if (current != null) {
            return current.value;
        }
        putNode(key, value);
        return null;
    }

    /** The removed value, or null when key is absent. */
    public Object removeNode(Object key) {
        LinkedEntry entry = findNode(key);
        if (entry == null) {
            return null;
        }
        if (entry.prev != null) {
            entry.prev.next = entry.next;
        } else {
            start = entry.next;
        }
        if (entry.next != null) {
            entry.next.prev = entry.prev;
        } else {
            end = entry.prev;
        }
        // Unlike SafeIterableMap.remove, no iterator is told of the removal, and the removed entry
        // keeps its prev and next links.
        return entry.value;
    }
}
