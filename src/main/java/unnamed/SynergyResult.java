/*
 * Immutable value object; confidence and measured are stored as passed, with no bound on
 * confidence and no check tying the two together.
 */
package unnamed;

/**
 * A pair value with where it came from (label), how far it can be trusted, and whether it rests
 * on measured rows rather than the role table.
 */
public final class SynergyResult {
    public final double value;
    public final String label;
    public final double confidence;
    public final boolean measured;

    public SynergyResult(double value, String label, double confidence, boolean measured) {
        this.value = value;
        this.label = label;
        this.confidence = confidence;
        this.measured = measured;
    }
}
