/*
 * Static float and int clamps that forward to Kotlin's coerceIn: a value inside the bounds is
 * returned unchanged, otherwise the nearer bound is returned.
 */
package unnamed;

import kotlin.ranges.RangesKt;

/** kotlin.ranges functions under the names the callers use (one-line delegates). */
public final class RangeUtils {
    private RangeUtils() {
    }

    /**
     * coerceIn throws IllegalArgumentException when minimum exceeds maximum; clamp(1.5, 0, 1)
     * gives 1.
     */
    public static float clamp(float value, float minimum, float maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    public static int clampInt(int value, int minimum, int maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }
}
