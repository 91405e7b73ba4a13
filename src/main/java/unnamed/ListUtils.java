package unnamed;

import java.util.Set;

import kotlin.collections.CollectionsKt;

/** kotlin.collections functions under the names the callers use (one-line delegates). */
public final class ListUtils {
    private ListUtils() {
    }

    public static <T> Set<T> toSet(Iterable<? extends T> iterable) {
        return CollectionsKt.toSet(iterable);
    }
}
