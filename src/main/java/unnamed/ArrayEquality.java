package unnamed;

import kotlin.collections.ArraysKt;

/** kotlin's array content equality under the name FrameSlotSnapshot uses (one-line delegate). */
public final class ArrayEquality {
    private ArrayEquality() {
    }

    public static boolean contentDeepEquals(Object[] first, Object[] second) {
        return ArraysKt.contentDeepEquals(first, second);
    }
}
