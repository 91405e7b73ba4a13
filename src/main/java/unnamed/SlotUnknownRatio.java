/*
 * Reads two parallel per-slot arrays held by reference, so the text shows their values at the time
 * of the call.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/** Prints slot i of the recognition report as "unknown/attempts" (kind 1). */
public final class SlotUnknownRatio implements Function1<Integer, CharSequence> {
    private final int[] counts;
    private final int[] totals;

    public SlotUnknownRatio(int[] counts, int kind, int[] totals) {
        this.counts = counts;
        this.totals = totals;
    }

    @Override
    public CharSequence invoke(Integer slot) {
        // The slot must be a valid index into both arrays; for example counts 2 and totals 7 print
        // 2/7.
        return counts[slot] + "/" + totals[slot];
    }
}
