package stubs.lib;

/**
 * Stand-in: unidentified library type (R8 residue; an image-size value, coil.size-like) passed to
 * unnamed.TouchTargetHandler; its members are unknown.
 */
public final class TouchTarget {
}
