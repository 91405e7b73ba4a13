/*
 * Builds a LinkedMapBase holding a copy of another's entries, in the source map's iteration order.
 */
package unnamed;

import java.util.LinkedHashMap;

import stubs.lib.EmptyMaps;
import stubs.lib.LinkedMapBase;

public final class LinkedMapCopy extends LinkedMapBase {
    public LinkedMapCopy(LinkedMapBase linkedMapBase) {
        super(0);
        ((LinkedHashMap) this.map).putAll((LinkedHashMap) linkedMapBase.map);
    }

    public LinkedMapCopy(int i) {
        this(EmptyMaps.EMPTY);
    }
}
