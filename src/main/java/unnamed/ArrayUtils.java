package unnamed;

import kotlin.collections.ArraysKt;

/** kotlin.collections array functions under the names the callers use (one-line delegates). */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static <T> int indexOf(T[] array, T element) {
        return ArraysKt.indexOf(array, element);
    }

    /** joinToString with only the separator given (default mask 62); the third argument is unused. */
    public static String joinToString(int[] array, CharSequence separator, Object unused, int mask) {
        return ArraysKt.joinToString(array, separator, "", "", -1, "...", null);
    }
}
