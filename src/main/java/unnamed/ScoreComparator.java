/*
 * Sorts (hero, score, tier) triples by descending score, by comparing b's score against a's.
 */
package unnamed;

import java.util.Comparator;

import kotlin.Triple;

/** Orders scored heroes (hero, score, tier) by meta score, highest first (kind 7). */
public final class ScoreComparator implements Comparator<Triple> {
    public final int kind;

    public ScoreComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Triple a, Triple b) {
        // The second value must be a Number; with the arguments swapped, Double.compare puts NaN
        // scores first.
        return Double.compare(((Number) b.getSecond()).doubleValue(), ((Number) a.getSecond()).doubleValue());
    }
}
