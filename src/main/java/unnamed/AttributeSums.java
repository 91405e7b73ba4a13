package unnamed;

public final class AttributeSums {
    public final float control;
    public final float sustain;
    public final float mobility;
    public final float heal;
    public final float burst;
    public final float extra;

    public AttributeSums(float control, float sustain, float mobility, float heal, float burst, float extra) {
        this.control = control;
        this.sustain = sustain;
        this.mobility = mobility;
        this.heal = heal;
        this.burst = burst;
        this.extra = extra;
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
        return Float.compare(this.control, attributeSums.control) == 0 && Float.compare(this.sustain, attributeSums.sustain) == 0 && Float.compare(this.mobility, attributeSums.mobility) == 0 && Float.compare(this.heal, attributeSums.heal) == 0 && Float.compare(this.burst, attributeSums.burst) == 0 && Float.compare(this.extra, attributeSums.extra) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.extra) + FileNames.hashStep(this.burst, FileNames.hashStep(this.heal, FileNames.hashStep(this.mobility, FileNames.hashStep(this.sustain, Float.hashCode(this.control) * 31, 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        return "AttributeSums(control=" + this.control + ", sustain=" + this.sustain + ", mobility=" + this.mobility + ", heal=" + this.heal + ", burst=" + this.burst + "" + this.extra + ")";
    }
}
