/*
 * Immutable value holding six float attribute totals, with equality, hashing and a readable string
 * over all six.
 */
package unnamed;

public final class AttributeSums {
    public final float control;
    public final float sustain;
    public final float mobility;
    public final float heal;
    public final float burst;
    public final float dps;

    public AttributeSums(float control, float sustain, float mobility, float heal, float burst, float dps) {
        this.control = control;
        this.sustain = sustain;
        this.mobility = mobility;
        this.heal = heal;
        this.burst = burst;
        this.dps = dps;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AttributeSums)) {
            return false;
        }
        AttributeSums attributeSums = (AttributeSums) obj;
        // Float.compare is used so that NaN equals NaN and 0.0f differs from -0.0f, unlike the ==
        // operator.
        return Float.compare(this.control, attributeSums.control) == 0 && Float.compare(this.sustain, attributeSums.sustain) == 0 && Float.compare(this.mobility, attributeSums.mobility) == 0 && Float.compare(this.heal, attributeSums.heal) == 0 && Float.compare(this.burst, attributeSums.burst) == 0 && Float.compare(this.dps, attributeSums.dps) == 0;
    }

    @Override
    public final int hashCode() {
        // Fields are combined in declaration order with multiplier 31, dps last. Float.hashCode
        // agrees with Float.compare on NaN and signed zero, so the hash stays consistent with
        // equals.
        return Float.hashCode(this.dps) + (((((Float.hashCode(this.control) * 31 + Float.hashCode(this.sustain)) * 31 + Float.hashCode(this.mobility)) * 31 + Float.hashCode(this.heal)) * 31 + Float.hashCode(this.burst)) * 31);
    }

    @Override
    public final String toString() {
        return "AttributeSums(control=" + this.control + ", sustain=" + this.sustain + ", mobility=" + this.mobility + ", heal=" + this.heal + ", burst=" + this.burst + ", dps=" + this.dps + ")";
    }
}
