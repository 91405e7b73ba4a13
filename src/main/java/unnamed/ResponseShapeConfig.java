/*
 * Immutable pair of tuning values for the enemy-response risk; the constructor stores them as
 * given, without range checks.
 */
package unnamed;

/**
 * Shape of the enemy-response (lookahead) risk: how aware the enemy is of counters (0..1), and the
 * share of the median pick rate a hero needs to count as a plausible answer.
 */
public final class ResponseShapeConfig {
    public final double awareness;
    public final double answerFloorFraction;

    public ResponseShapeConfig(double awareness, double answerFloorFraction) {
        this.awareness = awareness;
        this.answerFloorFraction = answerFloorFraction;
    }
}
