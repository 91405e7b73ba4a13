package stubs.lib.kotlin;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Stand-in: kotlin.collections.builders.MapBuilder.KeysItr (internal to the Kotlin stdlib; kind 1
 * of the R8-merged iterator), which unnamed.MapKeySet returns: it walks the map's keys in order and
 * can remove the last one returned.
 */
public final class BuilderMapIterator implements Iterator {
    private final BuilderMap map;
    private int next;
    private int last = -1;

    public BuilderMapIterator(BuilderMap map, int kind) {
        this.map = map;
    }

    @Override
    public boolean hasNext() {
        return next < map.size;
    }

    @Override
    public Object next() {
        if (next >= map.size) {
            throw new NoSuchElementException();
        }
        last = next++;
        return map.keys.get(last);
    }

    @Override
    public void remove() {
        if (last < 0) {
            throw new IllegalStateException();
        }
        map.removeKeyAt(last);
        // Steps back, as removal here shifts later keys down; the stdlib's map leaves a hole
        // instead.
        next = last;
        last = -1;
    }
}
