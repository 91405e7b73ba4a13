/*
 * Ordinals run 0 PRESENT, 1 LIMITED, 2 MISSING, so reordering the constants changes what an
 * ordinal switch sees.
 */
package unnamed;

/**
 * How well a role is covered in a team. GapAnalyzer switches on the ordinals, so the order stays
 * PRESENT, LIMITED, MISSING.
 */
public enum Presence {
    PRESENT,
    LIMITED,
    MISSING
}
