package unnamed;

import kotlin.collections.ArraysKt;

/** kotlin.collections array functions under the names the callers use (one-line delegates). */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static <T> int indexOf(T[] array, T element) {
        return ArraysKt.indexOf(array, element);
    }
}
