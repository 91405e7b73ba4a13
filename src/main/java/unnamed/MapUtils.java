package unnamed;

import kotlin.collections.MapsKt;

/** Kotlin's hash capacity for an expected size, under the name the callers use (one-line delegate). */
public final class MapUtils {
    private MapUtils() {
    }

    public static int mapCapacity(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }
}
