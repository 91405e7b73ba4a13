/*
 * Mutable counters for recommendation quality; hitsAt folds the per-rank histogram into a top-k
 * hit count.
 */
package unnamed;

/**
 * Recommendation quality counters (prefs "recommendation_quality"): how many drafts were
 * sampled, at which rank of the list the hero actually picked stood, and the misses.
 */
public final class RankStats {
    public int samples;
    /** ranks[i] counts the samples whose pick stood at rank i + 1. */
    public final int[] ranks = new int[10];
    public int misses;
    public int noRole;
    public int abandoned;

    /** Samples whose pick was among the first k recommendations. */
    public int hitsAt(int k) {
        int sum = 0;
        // A k above 10 is capped at the array length, and a k of 0 or below gives 0; for example
        // hitsAt(3) sums ranks[0], ranks[1] and ranks[2].
        for (int i = 0; i < Math.min(k, ranks.length); i++) {
            sum += ranks[i];
        }
        return sum;
    }
}
