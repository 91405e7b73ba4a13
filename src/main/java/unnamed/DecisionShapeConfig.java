/*
 * Holds the five thresholds that evaluateVerdict reads. The constructor takes them in field order
 * and sets each field once, so a config never changes after it is built.
 */
package unnamed;

/**
 * Thresholds of the verdict on the top five: the leader's margin over the second (clear and
 * slight), the margin's share of the top-five spread, the leader's confidence floor and the
 * spread below which the list is degenerate. Margins and spread are relative to the leader's score.
 */
public final class DecisionShapeConfig {
    public final double clearMargin;
    public final double clearSeparation;
    public final double slightMargin;
    public final double confidenceFloor;
    /**
     * Compared against the top-five spread taken as a fraction of the leader's score, so 0.05
     * means the last score lies within 5% of the leader.
     */
    public final double minSpread;

    public DecisionShapeConfig(double clearMargin, double clearSeparation, double slightMargin,
                               double confidenceFloor, double minSpread) {
        this.clearMargin = clearMargin;
        this.clearSeparation = clearSeparation;
        this.slightMargin = slightMargin;
        this.confidenceFloor = confidenceFloor;
        this.minSpread = minSpread;
    }
}
