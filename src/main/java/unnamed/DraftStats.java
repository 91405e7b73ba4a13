/*
 * Plain mutable counters for recognition results. Each array holds one cell per draft slot,
 * indexed 0 to 4. The ban counters are single totals for all ban cells.
 */
package unnamed;

/**
 * Recognition counters per draft slot (prefs "recognition_telemetry"): attempts, unknown heroes
 * and role-icon stand-ins for the five ally and five enemy slots, and the ban slots.
 */
public final class DraftStats {
    public int drafts;
    public final int[] allyAttempts = new int[5];
    public final int[] allyUnknown = new int[5];
    public final int[] allyPseudo = new int[5];
    public final int[] enemyAttempts = new int[5];
    public final int[] enemyUnknown = new int[5];
    public final int[] enemyPseudo = new int[5];
    public int banAttempts;
    public int bansUnknown;
}
