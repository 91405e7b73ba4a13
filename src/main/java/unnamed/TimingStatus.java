/*
 * Declaration order matters, since reordering the constants changes the ordinals that GapAnalyzer
 * switches on.
 */
package unnamed;

/**
 * Power-spike lean of a team. GapAnalyzer switches on the ordinals: 0 (early-heavy) gives the
 * weak-late gap, 1 (late-heavy) the weak-early gap, 2 and 3 none.
 */
public enum TimingStatus {
    EARLY_HEAVY,
    LATE_HEAVY,
    BALANCED,
    INSUFFICIENT_DATA
}
