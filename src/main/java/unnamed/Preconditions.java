package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's require() failure under the name the callers use (one-line delegate). */
public final class Preconditions {
    private Preconditions() {
    }

    public static void fail(String message) {
        Intrinsics.throwIllegalArgument(message);
    }
}
