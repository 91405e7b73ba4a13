package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's listOf and throwIndexOverflow under the names the callers use (one-line delegates). */
public final class ListFactory {
    private ListFactory() {
    }

    public static <T> List<T> of(T[] elements) {
        return CollectionsKt.listOf(elements);
    }

    public static void throwIndexOverflow() {
        CollectionsKt.throwIndexOverflow();
    }
}
