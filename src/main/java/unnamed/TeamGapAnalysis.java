/*
 * Value holder for a team gap report: four balance sections plus a list of critical gaps,
 * compared, hashed and printed field by field. The fields are final, but the list they point to
 * can still change.
 */
package unnamed;

import java.util.ArrayList;

public final class TeamGapAnalysis {
	
	public final RoleBalance roleBalance;
	public final DamageBalance damageBalance;
    public final PowerSpikes powerSpikes;
    public final Utilities utilities;
    public final ArrayList<GapItem> criticalGaps;

    /**
     * All five arguments must be non-null, because equals and hashCode call methods on them
     * directly.
     */
    public TeamGapAnalysis(RoleBalance roleBalance, DamageBalance damageBalance, 
            PowerSpikes powerSpikes, Utilities utilities, ArrayList<GapItem> criticalGaps) {
        this.roleBalance = roleBalance;
        this.damageBalance = damageBalance;
        this.powerSpikes = powerSpikes;
        this.utilities = utilities;
        this.criticalGaps = criticalGaps;
    }

    /**
     * The same instance is equal at once. Otherwise only another TeamGapAnalysis whose five fields
     * all compare equal matches.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TeamGapAnalysis) {
                TeamGapAnalysis that = (TeamGapAnalysis) other;
                return this.roleBalance.equals(that.roleBalance) &&
                       this.damageBalance.equals(that.damageBalance) &&
                       this.powerSpikes.equals(that.powerSpikes) &&
                       this.utilities.equals(that.utilities) &&
                       this.criticalGaps.equals(that.criticalGaps);
            }
            return false;
        }
        return true;
    }

    /**
     * With field hashes a to e, the result is (((a·31+b)·31+c)·31+d)·31+e, wrapping on int
     * overflow.
     */
    public int hashCode() {
        int result = 0;
        result = 31 * result + roleBalance.hashCode();
        result = 31 * result + damageBalance.hashCode();
        result = 31 * result + powerSpikes.hashCode();
        result = 31 * result + utilities.hashCode();
        result = 31 * result + criticalGaps.hashCode();
        return result;
    }

    /**
     * Prints the fields in declaration order, each through its own toString.
     */
    public String toString() {
        return "TeamGapAnalysis(roleBalance=" + roleBalance +
               ", damageBalance=" + damageBalance +
               ", powerSpikes=" + powerSpikes +
               ", utilities=" + utilities +
               ", criticalGaps=" + criticalGaps +
               ")";
    }
	
}
