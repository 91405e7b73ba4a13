package stubs.lib.kotlin;

import java.util.ArrayList;

/**
 * Stand-in: kotlin.collections.builders.MapBuilder (internal to the Kotlin stdlib), as far as its
 * key set unnamed.MapKeySet uses it: the keys in insertion order, a size, the shared read-only
 * EMPTY instance and the key operations. addKey returns the new key's index, or -(index + 1) when
 * the key is already there; findKey returns -1 for an absent key.
 */
public final class BuilderMap {
    public static final BuilderMap EMPTY = new BuilderMap(true);

    public final ArrayList keys = new ArrayList();
    public int size;
    private final boolean readOnly;

    public BuilderMap() {
        this(false);
    }

    private BuilderMap(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void checkIsMutable() {
        if (readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    public int addKey(Object key) {
        checkIsMutable();
        int index = keys.indexOf(key);
        if (index >= 0) {
            return -index - 1;
        }
        keys.add(key);
        size = keys.size();
        return size - 1;
    }

    public int findKey(Object key) {
        return keys.indexOf(key);
    }

    /**
     * Later keys shift down one index here, unlike the stdlib map, which leaves a hole and keeps
     * every other key's index.
     */
    public void removeKeyAt(int index) {
        checkIsMutable();
        keys.remove(index);
        size = keys.size();
    }

    public boolean containsKey(Object key) {
        return keys.contains(key);
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public void clear() {
        checkIsMutable();
        keys.clear();
        size = 0;
    }
}
