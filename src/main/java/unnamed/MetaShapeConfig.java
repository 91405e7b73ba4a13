/*
 * Immutable holder of four doubles fixed at construction; it does no range checks, so values pass
 * through as given.
 */
package unnamed;

/**
 * Shape of the meta score: the rate deviations (in percentage points) that give half of the
 * component, and the score step between two tiers (0..1).
 */
public final class MetaShapeConfig {
    public final double winRateHalf;
    public final double pickRateHalf;
    public final double banRateHalf;
    public final double tierStep;

    public MetaShapeConfig(double winRateHalf, double pickRateHalf, double banRateHalf, double tierStep) {
        this.winRateHalf = winRateHalf;
        this.pickRateHalf = pickRateHalf;
        this.banRateHalf = banRateHalf;
        this.tierStep = tierStep;
    }
}
