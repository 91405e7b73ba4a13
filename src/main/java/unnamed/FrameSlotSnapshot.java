/*
 * Holds four integer grids (ally and enemy slots and bans) stamped with the time the snapshot was
 * made. equals and hashCode compare the grids element by element and ignore the timestamp. Two
 * snapshots taken at different moments with the same contents are therefore equal. toString prints
 * all five values.
 */
package unnamed;

import java.util.Arrays;

import kotlin.collections.ArraysKt;

public final class FrameSlotSnapshot {
    public final int[][] allySlots;
    public final int[][] enemySlots;
    public final int[][] allyBans;
    public final int[][] enemyBans;

    /** Момент создания снимка (мс). */
    public final long timestampMs;

    public FrameSlotSnapshot(int[][] allySlots, int[][] enemySlots, int[][] allyBans, int[][] enemyBans) {
        // The arrays are stored as given, not copied, so later changes to them also change equals
        // and hashCode.
        this.allySlots = allySlots;
        this.enemySlots = enemySlots;
        this.allyBans = allyBans;
        this.enemyBans = enemyBans;
        this.timestampMs = System.currentTimeMillis();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FrameSlotSnapshot)) return false;
        FrameSlotSnapshot that = (FrameSlotSnapshot) o;
        int[][] thisAlly = allySlots;
        int[][] thatAlly = that.allySlots;
        return ArraysKt.contentDeepEquals(thisAlly, thatAlly) &&
                ArraysKt.contentDeepEquals(enemySlots, that.enemySlots) &&
                ArraysKt.contentDeepEquals(allyBans, that.allyBans) &&
                ArraysKt.contentDeepEquals(enemyBans, that.enemyBans);
    }

    @Override
    public final int hashCode() {
        // Combines the four deep hashes as ((a*31+b)*31+c)*31+d, so hashes 1, 2, 3, 4 give 31,810.
        // timestampMs is left out to stay consistent with equals.
        return 31 * (31 * (31 * Arrays.deepHashCode(allySlots)
                + Arrays.deepHashCode(enemySlots))
                + Arrays.deepHashCode(allyBans))
                + Arrays.deepHashCode(enemyBans);
    }

    @Override
    public final String toString() {
        String str = Arrays.toString(allySlots);
        String str2 = Arrays.toString(enemySlots);
        String str3 = Arrays.toString(allyBans);
        String str4 = Arrays.toString(enemyBans);
        StringBuilder sb = StringHelpers.builderOf("FrameSlotSnapshot(allySlots=", str, ", enemySlots=", str2, ", allyBans=");
        TextFormat.appendParts(sb, str3, ", enemyBans=", str4, ", timestampMs=");
        sb.append(timestampMs);
        sb.append(")");
        return sb.toString();
    }
}
