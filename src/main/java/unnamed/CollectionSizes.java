/*
 * Both methods return a Collection's size, or 10 for any other Iterable, as a capacity hint for a
 * new list.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

/** Kotlin's collection-size capacity hint under the names the callers use (one-line delegates). */
public final class CollectionSizes {
    private CollectionSizes() {
    }

    public static int sizeOrDefault(Iterable<?> iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }

    public static int capacityOf(Iterable<?> iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
