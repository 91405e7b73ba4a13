/*
 * Immutable record of one team gap. All six values are set once in the constructor and never
 * change.
 */
package unnamed;

/**
 * One gap of a team: its type, severity, short title, detail line, suggested fix, and whether the
 * player's own pick can close it.
 */
public final class GapItem {
    public final DraftRestriction type;
    public final Severity severity;
    public final String title;
    public final String detail;
    public final String fix;
    /**
     * When true, the player's own pick can close the gap.
     */
    public final boolean roleDependent;

    public GapItem(DraftRestriction type, Severity severity, String title, String detail, String fix, boolean roleDependent) {
        this.type = type;
        this.severity = severity;
        this.title = title;
        this.detail = detail;
        this.fix = fix;
        this.roleDependent = roleDependent;
    }
}
