/*
 * Forwards to kotlin.jvm.internal.Intrinsics. Both throw methods raise
 * UninitializedPropertyAccessException naming the lateinit property, and areEqual is a null-safe
 * equals.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's compiler checks under the names the callers use (one-line delegates to Intrinsics). */
public final class Assertions {
    private Assertions() {
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitializedPropertyAccess(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static boolean areEqual(Object first, Object second) {
        // Two nulls are equal; otherwise first.equals(second) decides, so a null first argument
        // never throws.
        return Intrinsics.areEqual(first, second);
    }
}
