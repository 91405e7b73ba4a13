package unnamed;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

/** kotlin.collections functions under the names the callers use (one-line delegates). */
public final class IterableUtils {
    private IterableUtils() {
    }

    public static <T> boolean addAllTo(Iterable<? extends T> elements, Collection<? super T> destination) {
        return CollectionsKt.addAll(destination, elements);
    }
}
