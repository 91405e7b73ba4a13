/*
 * Holds four integers: early, mid and late are percentages, and known is the number of heroes they
 * are taken from.
 */
package unnamed;

/**
 * Shares (percent) of a team's heroes whose power peaks early, mid and late, out of the heroes
 * with a known phase profile.
 */
public final class PowerSpikes {
    public final int early;
    public final int mid;
    public final int late;
    public final int known;

    public PowerSpikes(int early, int mid, int late, int known) {
        this.early = early;
        this.mid = mid;
        this.late = late;
        this.known = known;
    }
}
