/*
 * Immutable record of one sampling decision with no logic of its own; it accepts any combination
 * of the flags as passed.
 */
package unnamed;

/**
 * What one SampleSaver run decided: the own pick's rank in the pending recommendations (null when
 * there is none), whether it missed them, whether an older pending entry was abandoned, whether
 * the role was known, the pending entry to keep (null = clear it) and whether to write at all.
 */
public final class SampleOutcome {
    /**
     * Boxed so that the absence of a rank is null; callers must check for null before unboxing.
     */
    public final Integer rank;
    public final boolean missed;
    public final boolean abandoned;
    public final boolean roleKnown;
    public final PendingMatchup nextPending;
    public final boolean shouldSave;

    public SampleOutcome(Integer rank, boolean missed, boolean abandoned, boolean roleKnown, PendingMatchup nextPending, boolean shouldSave) {
        this.rank = rank;
        this.missed = missed;
        this.abandoned = abandoned;
        this.roleKnown = roleKnown;
        this.nextPending = nextPending;
        this.shouldSave = shouldSave;
    }
}
