package unnamed

/**
 * AutoAnalysisLoop's comparison of a frame's slot sampling with the stored one: whether anything
 * changed (a slot at distance 15 or more), the largest distance, how many slots changed, a log
 * line, and the changed flags as (ally, enemy) pairs of five (null for the first snapshot).
 */
class DiffResult(
    @JvmField val changed: Boolean,
    @JvmField val maxDelta: Float,
    @JvmField val changeCount: Int,
    @JvmField val summary: String,
    @JvmField val heroChanges: Pair<BooleanArray, BooleanArray>?,
    @JvmField val banChanges: Pair<BooleanArray, BooleanArray>?
)
