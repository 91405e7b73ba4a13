package stubs.lib;

import java.util.LinkedHashMap;

/**
 * Stand-in: the unidentified library map holder (R8 residue; coil's Parameters/Tags-like) that
 * unnamed.LinkedMapCopy extends: the int constructor and the backing map.
 */
public class LinkedMapBase {
    public final Object map = new LinkedHashMap();

    public LinkedMapBase(int flags) {
    }
}
