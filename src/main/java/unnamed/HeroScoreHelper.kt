/*
 * Turns a hero's win, pick and ban rates into a meta score and a tier, using the shape and tier
 * thresholds of the current BalanceConfig. The file also adds extension properties that hide the
 * rating columns when a hero has no real ratings.
 */
package unnamed

import com.quaretro.assistant.data.local.HeroEntity
import kotlin.math.abs

/**
 * The meta score of a hero and its tier, from its measured rates and the engine tuning in force
 * ([BalanceConfig.current]): the Heroes list sorts by the score, the list and the dashboard show
 * the tier.
 */
object HeroScoreHelper {

    /**
     * Score 0..100 and tier (S+, S, A, B, C). Each rate gives a component in -1..1 that is half
     * way at the deviation [MetaShapeConfig] names (win rate around 50 %, pick and ban rate above
     * 0); the win rate weighs half, pick and ban rate a quarter each.
     */
    @JvmStatic
    fun scoreOf(hero: HeroEntity): Pair<Double, String> {
        val config = BalanceConfig.current
        val shape = config.metaShape
        // The rates are stored as fractions, so 0.52 becomes 52.
        val win = hero.winRate * 100.0
        val pick = hero.pickRate * 100.0
        val ban = hero.banRate * 100.0
        // Example: win rate 0.55 with winRateHalf 5 gives a deviation of 5 and a component of 0.5.
        // With pick and ban at 0, the score is 50 + 50 * 0.25 = 62.5.
        val score = 50.0 + 50.0 * (
            0.5 * component(win - 50.0, shape.winRateHalf) +
                0.25 * component(pick, shape.pickRateHalf) +
                0.25 * component(ban, shape.banRateHalf)
            )
        val tiers = config.tiers
        // The branches are checked in order. S+ needs both the ban and win thresholds, while S is
        // reached by score or by win rate alone.
        val tier = when {
            ban >= tiers.sPlusBanRate && win >= tiers.sPlusWinRate -> "S+"
            score >= tiers.sScore || win >= tiers.sWinRate -> "S"
            score >= tiers.aScore -> "A"
            score >= tiers.bScore -> "B"
            else -> "C"
        }
        return Pair(score, tier)
    }

    /**
     * A half of 0 or less gives 0. Otherwise a deviation of 0 with a half of 0 would divide 0 by
     * 0.
     */
    private fun component(deviation: Double, half: Double): Double =
        if (half <= 0.0) 0.0 else deviation / (abs(deviation) + half)
}

/** The dashboard's view of [HeroScoreHelper.scoreOf]. */
class MeasuredTier(val score: Double, val tier: String)

/** The hero's meta tier; meaningful when [HeroEntity.hasMeasuredStats]. */
fun HeroEntity.measuredTier(): MeasuredTier {
    /**
     * Destructures the pair so the dashboard gets named fields.
     */
    val (score, tier) = HeroScoreHelper.scoreOf(this)
    return MeasuredTier(score, tier)
}

// The power curve: null when the rating columns hold fill defaults rather than real ratings.
val HeroEntity.earlyRating: Int? get() = if (hasRatings) early else null
val HeroEntity.midRating: Int? get() = if (hasRatings) mid else null
val HeroEntity.lateRating: Int? get() = if (hasRatings) late else null
