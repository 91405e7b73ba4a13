package unnamed

import com.quaretro.assistant.data.local.HeroEntity

/** The team plan the user chose in settings (`draft_strategy`). */
enum class DraftStrategy { EARLY, LATE, BALANCE }

/** One scored component of a candidate: its value on the component's own scale and its confidence (0..1). */
data class Component(@JvmField val value: Double, @JvmField val confidence: Double)

/** The strongest counter or synergy partner behind a candidate's score. */
data class TopRelation(@JvmField val name: String, @JvmField val value: Double, @JvmField val measured: Boolean)

/** An enemy the candidate counters (positive) or is countered by (negative), shown on the card. */
data class CounterPick(val name: String, val value: Float, val measured: Boolean)

/** An ally the candidate works with (positive) or against (negative), shown on the card. */
data class SynergyPick(val name: String, val value: Float)

/**
 * Risk that the enemy answers the candidate with a counter from its plausible pool: the expected
 * loss (value), its confidence, the chance of the answer over the enemy's remaining picks, the
 * best answer's counter value (threat, impact) and name, the number of answers and picks left.
 */
data class LaneFactors(
    @JvmField val value: Double,
    @JvmField val confidence: Double,
    @JvmField val probability: Double,
    @JvmField val threat: Double,
    @JvmField val answers: Int,
    @JvmField val picksLeft: Int,
    @JvmField val counterHero: String?,
    @JvmField val impact: Double
)

/** One recommended hero as the overlay card shows it; the engine fills the last four in finalizeTop. */
data class Recommendation(
    @JvmField val id: Int,
    @JvmField val name: String,
    @JvmField val displayName: String,
    @JvmField val score: Float,
    @JvmField val metaScore: Float,
    @JvmField val metaLabel: String,
    @JvmField val counterPicks: List<CounterPick>,
    @JvmField val synergyPicks: List<SynergyPick>,
    @JvmField val winRate: Float,
    @JvmField val pickRate: Float,
    @JvmField val banRate: Float,
    @JvmField val hasMeasuredStats: Boolean,
    @JvmField val threatFit: Float,
    @JvmField val explanations: List<String>,
    @JvmField val reasons: List<String>,
    @JvmField val imageUrl: String?,
    @JvmField val dataConfidence: Float,
    @JvmField val idealReasons: List<String> = emptyList(),
    @JvmField val warnings: List<String> = emptyList(),
    @JvmField val roleReasons: List<String> = emptyList(),
    @JvmField val drivers: List<DriverContribution> = emptyList()
)

/** Why a candidate scored as it did; RecommendationEngine.attachWarnings turns it into reasons and warnings. */
data class ScoreBreakdown(
    @JvmField val counterFactor: Component,
    @JvmField val synergyFactor: Component,
    @JvmField val topCounter: TopRelation?,
    @JvmField val topSynergy: TopRelation?,
    @JvmField val coveredGaps: List<String>,
    @JvmField val balanceDelta: Double,
    @JvmField val dataConfidence: Double,
    @JvmField val measuredCounterShare: Double?,
    @JvmField val factors: Map<String, Double>,
    @JvmField val weights: Map<String, Component>,
    @JvmField val enemyResponse: LaneFactors
)

/** The composition component: value on a ±10 scale, confidence, reasons, and the sum before clamping. */
data class CompositionFit(val value: Double, val confidence: Double, val reasons: List<String>, val rawScore: Double)

/** The phase component: value on a ±1 scale, confidence, its reason, and the own and enemy plans it compared. */
data class PhaseFit(val value: Double, val confidence: Double, val reason: String?, val ownPlan: String, val enemyPlan: String)

/** Phase profiles of a team counted, with its lean and the heroes that make it. */
data class PhaseBalance(
    val verdict: String,
    val scaling: Int,
    val fading: Int,
    val flat: Int,
    val unknown: Int,
    val known: Int,
    val skewDrivers: List<String>,
    @JvmField val timing: TimingStatus
)

/**
 * How clearly the leader stands out: level and texts, the leader's margin over the second and the
 * top-five spread (both relative to the leader's score), the margin's share of the spread and
 * the leader's data confidence.
 */
data class Verdict(
    val level: String,
    val summary: String,
    val details: String,
    val gap: Double,
    val spread: Double,
    val gapShare: Double,
    val leaderConfidence: Double
)

/** The draft summary shown above the cards. */
data class DraftSummary(
    val allyText: String? = null,
    val matchupText: String? = null,
    val threatName: String? = null,
    val threatStats: String? = null,
    val allyReport: TeamStats? = null,
    val enemyReport: TeamStats? = null,
    val gapAnalysis: TeamGapAnalysis? = null,
    val verdict: Verdict? = null
)

/** One row of the recommendation audit. */
data class AuditRow(
    val id: Int,
    val name: String,
    val finalScore: Double,
    val meta: Component,
    val counter: Component,
    val synergy: Component,
    val antiDraft: Component,
    val safety: Component,
    val personal: Component,
    val composition: Component,
    val phase: Component,
    val lookahead: Component,
    val rawCounter: Double,
    val rawSynergy: Double,
    val rawComposition: Double,
    val ownPlan: String,
    val enemyPlan: String,
    val aggregateConfidence: Double,
    val hasMeasuredStats: Boolean,
    val hasPhaseData: Boolean,
    val lookaheadRisk: LaneFactors
)

/** One suggested ban. */
data class RecommendationItem(
    val hero: HeroEntity,
    val score: Double,
    val banPct: Double,
    val laneMatch: Boolean,
    val reason: String
)
