/*
 * Wraps ArraysKt.asList, which returns a fixed-size list backed by the array, so a write through
 * either one shows in the other.
 */
package unnamed;

import java.util.List;

import kotlin.collections.ArraysKt;

/** Kotlin's array functions under the name the callers use (one-line delegates). */
public final class ArrayHelpers {
    private ArrayHelpers() {
    }

    public static <T> List<T> asList(T[] array) {
        return ArraysKt.asList(array);
    }
}
