/*
 * Immutable holder for a value, a confidence and a label, with equality, hashing and text form
 * over all three fields.
 */
package unnamed;

public final class PairEvidence {
    public final double value;
    public final double confidence;
    public final String label;

    public PairEvidence(double value, double confidence, String label) {
        this.value = value;
        this.confidence = confidence;
        this.label = label;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof PairEvidence)) {
                return false;
            }
            PairEvidence pairEvidence = (PairEvidence) obj;
            // Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, matching
            // Double.hashCode; label must be non-null here.
            if (Double.compare(this.value, pairEvidence.value) != 0 || Double.compare(this.confidence, pairEvidence.confidence) != 0 || !this.label.equals(pairEvidence.label)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        // Combines as (hash(value) * 31 + hash(confidence)) * 31 + hash(label).
        int result = Double.hashCode(this.value) * 31;
        int mixed = (result + Double.hashCode(this.confidence)) * 31;
        return this.label.hashCode() + mixed;
    }

    public final String toString() {
        return "PairEvidence(value=" + this.value + ", confidence=" + this.confidence + ", label=" + this.label + ")";
    }
}
