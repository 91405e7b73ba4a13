package stubs.lib;

/**
 * Stand-in: the unidentified library's shared empty map holder (R8 residue) that
 * unnamed.LinkedMapCopy copies.
 */
public final class EmptyMaps {
    public static final LinkedMapBase EMPTY = new LinkedMapBase(0);
}
