package unnamed;

import kotlin.comparisons.ComparisonsKt;

/** kotlin.comparisons' compareValues under the name the callers use (one-line delegate). */
public final class Comparisons {
    private Comparisons() {
    }

    public static int compareValues(Comparable<?> a, Comparable<?> b) {
        return ComparisonsKt.compareValues(a, b);
    }
}
