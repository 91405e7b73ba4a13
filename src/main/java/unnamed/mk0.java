package unnamed;

import java.util.Set;

import kotlin.collections.SetsKt;

/** Kotlin's setOf under the name the callers use (one-line delegate). */
public final class mk0 {
    private mk0() {
    }

    public static <T> Set<T> b0(T[] elements) {
        return SetsKt.setOf(elements);
    }
}
