/*
 * Immutable set of seven floats for one team; the constructor takes them in declaration order and
 * stores them without clamping them to 0..1.
 */
package unnamed;

/** Averages of one team on a 0..1 scale: phase ratings and the four utility attributes. */
public final class TeamStats {
    public final float early;
    public final float mid;
    public final float late;
    public final float mobility;
    public final float control;
    public final float sustain;
    public final float heal;

    public TeamStats(float early, float mid, float late, float mobility, float control, float sustain, float heal) {
        this.early = early;
        this.mid = mid;
        this.late = late;
        this.mobility = mobility;
        this.control = control;
        this.sustain = sustain;
        this.heal = heal;
    }
}
