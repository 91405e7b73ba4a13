package stubs.lib;

/**
 * Stand-in: the kotlin.jvm.internal.Intrinsics-like facade (R8 residue) that unnamed.BaseIntrinsics
 * extends; Intrinsics itself cannot be extended (private constructor). No members are used.
 */
public abstract class Assertions {
}
