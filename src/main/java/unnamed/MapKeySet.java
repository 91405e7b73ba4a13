/*
 * Presents the keys of a BuilderMap as a mutable set: every read and write goes straight to the
 * backing map, so both always show the same keys. Bulk edits call checkIsMutable first, then reuse
 * the inherited element-by-element loop; EMPTY wraps the shared BuilderMap.EMPTY.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.AbstractMutableSet;

import stubs.lib.kotlin.BuilderMap;
import stubs.lib.kotlin.BuilderMapIterator;

public final class MapKeySet extends AbstractMutableSet implements Serializable {
    public final static MapKeySet EMPTY = new MapKeySet(BuilderMap.EMPTY);

    public final BuilderMap map;

    public MapKeySet() {
        this.map = new BuilderMap();
    }

    public MapKeySet(BuilderMap backingMap) {
        backingMap.getClass();
        this.map = backingMap;
    }

    public final boolean add(Object element) {
        // Reports true when addKey returns a non-negative value and false for a negative one.
        return this.map.addKey(element) >= 0;
    }

    public final boolean addAll(Collection elements) {
        elements.getClass();
        // Running the mutability check before the inherited loop makes it fire even when elements
        // is empty.
        this.map.checkIsMutable();
        return super.addAll(elements);
    }

    @Override
    public final int getSize() {
        return this.map.size;
    }

    public final void clear() {
        this.map.clear();
    }

    public final boolean contains(Object element) {
        return this.map.containsKey(element);
    }

    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    public final Iterator iterator() {
        BuilderMap map2 = this.map;
        map2.getClass();
        return new BuilderMapIterator(map2, 1);
    }

    public final boolean remove(Object element) {
        BuilderMap map2 = this.map;
        map2.checkIsMutable();
        // A negative index means the key is absent, so nothing changes and false is returned.
        int index = map2.findKey(element);
        if (index < 0) {
            return false;
        }
        map2.removeKeyAt(index);
        return true;
    }

    public final boolean removeAll(Collection elements) {
        elements.getClass();
        this.map.checkIsMutable();
        return super.removeAll(elements);
    }

    public final boolean retainAll(Collection elements) {
        elements.getClass();
        this.map.checkIsMutable();
        return super.retainAll(elements);
    }
}
