/*
 * Immutable value for one draft reading: ally and enemy id lists plus counts of recognized, empty
 * and expected bans, compared by content.
 */
package unnamed;

import java.util.ArrayList;

public final class DraftSample {
    public final ArrayList allyIds;
    public final ArrayList enemyIds;
    public final int bansRecognized;
    public final int bansEmpty;
    public final int bansExpected;

    /**
     * The lists are stored as passed, not copied, so later changes to them show in equals,
     * hashCode and toString; both must be non-null for those methods.
     */
    public DraftSample(ArrayList list, ArrayList list2, int i, int i2, int i3) {
        this.allyIds = list;
        this.enemyIds = list2;
        this.bansRecognized = i;
        this.bansEmpty = i2;
        this.bansExpected = i3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DraftSample)) {
            return false;
        }
        DraftSample draftSample = (DraftSample) obj;
        return this.allyIds.equals(draftSample.allyIds) && this.enemyIds.equals(draftSample.enemyIds) && this.bansRecognized == draftSample.bansRecognized && this.bansEmpty == draftSample.bansEmpty && this.bansExpected == draftSample.bansExpected;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with a multiplier of 31 to match equals; empty lists hash to 1 each, so
        // counts 2, 1 and 3 give ((((1*31+1)*31+2)*31+1)*31+3) = 955268.
        return (((((((this.allyIds.hashCode() * 31) + this.enemyIds.hashCode()) * 31) + Integer.hashCode(this.bansRecognized)) * 31) + Integer.hashCode(this.bansEmpty)) * 31) + Integer.hashCode(this.bansExpected);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Sample(allyIds=");
        sb.append(this.allyIds);
        sb.append(", enemyIds=");
        sb.append(this.enemyIds);
        sb.append(", bansRecognized=");
        sb.append(this.bansRecognized);
        sb.append(", bansEmpty=");
        sb.append(this.bansEmpty);
        sb.append(", bansExpected=");
        sb.append(this.bansExpected);
        sb.append(")");
        return sb.toString();
    }
}
