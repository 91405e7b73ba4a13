package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's listOf under the name the callers use (one-line delegate). */
public final class ListFactory {
    private ListFactory() {
    }

    public static <T> List<T> of(T[] elements) {
        return CollectionsKt.listOf(elements);
    }
}
