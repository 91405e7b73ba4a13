/*
 * Immutable value holding one component's contribution to a score, together with its label, share,
 * raw value and confidence. Equality, hashing and the text form all use all six fields.
 */
package unnamed;

/** Вклад компонента в оценку. */
public final class DriverContribution {
    public final String component;
    public final String label;
    public final double contribution;
    public final double share;
    public final double value;
    public final double confidence;

    public DriverContribution(String component, String label, double contribution, double share, double value, double confidence) {
        this.component = component;
        this.label = label;
        this.contribution = contribution;
        this.share = share;
        this.value = value;
        this.confidence = confidence;
    }

    /**
     * Two objects are equal when they are the same object, or when the other is a
     * DriverContribution whose strings match and whose doubles compare equal under Double.compare.
     * Under Double.compare, NaN equals NaN and 0.0 differs from -0.0.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DriverContribution) {
                DriverContribution other = (DriverContribution) obj;
                if (this.component.equals(other.component) && this.label.equals(other.label) && Double.compare(this.contribution, other.contribution) == 0 && Double.compare(this.share, other.share) == 0 && Double.compare(this.value, other.value) == 0 && Double.compare(this.confidence, other.confidence) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Folds the six field hashes with multiplier 31 in declaration order, so objects that
        // equals accepts always hash alike.
        return (((((((((this.component.hashCode() * 31) + this.label.hashCode()) * 31) + Double.hashCode(this.contribution)) * 31) + Double.hashCode(this.share)) * 31) + Double.hashCode(this.value)) * 31) + Double.hashCode(this.confidence);
    }

    public String toString() {
        return "Driver(component=" + this.component + ", label=" + this.label + ", contribution=" + this.contribution + ", share=" + this.share + ", value=" + this.value + ", confidence=" + this.confidence + ")";
    }
}
