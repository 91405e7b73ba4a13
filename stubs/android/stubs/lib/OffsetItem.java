package stubs.lib;

/**
 * Stand-in: the unidentified library item with an offset that unnamed.MultiModeComparator's mode 3
 * orders by the offset's size, largest first, after its score; only the offset is used.
 */
public final class OffsetItem {
    public float offset;
}
