package stubs.lib.kotlin;

import kotlin.collections.AbstractMutableSet;

/**
 * Stand-in: kotlin.collections.AbstractMutableSet as unnamed.MapKeySet (kotlin's SetBuilder)
 * extends it, through an R8-synthesized constructor with a marker argument that the stdlib does
 * not have.
 */
public abstract class MutableSetBase extends AbstractMutableSet {
    protected MutableSetBase(byte marker) {
    }
}
