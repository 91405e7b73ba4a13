/*
 * Builds the breakdown of a recommendation's score. Known keys are taken in FACTOR_KEYS order and
 * tiny ones are dropped. Each remaining factor gets its share of the absolute total and its
 * component's value and confidence.
 */
@file:JvmName("RankingUtils")

package unnamed

import kotlin.math.abs

/** The score components in the order the breakdown lists them. */
@JvmField
val FACTOR_KEYS: List<String> =
    listOf("meta", "counter", "synergy", "antiDraft", "safety", "personal", "composition", "phase", "lookahead")

/**
 * Display label per factor key; a key without an entry is shown by the key itself.
 */
private val FACTOR_LABELS = mapOf(
    "meta" to "мета",
    "counter" to "контрпики",
    "synergy" to "синергия",
    "antiDraft" to "антидрафт",
    "safety" to "баланс состава",
    "personal" to "личный пул",
    "composition" to "состав",
    "phase" to "фаза игры",
    "lookahead" to "ответ врага"
)

/**
 * Turns score contributions into drivers, largest contribution first. Contributions below 0.01 in
 * size are left out; share is each one's part of the sum of sizes. Value and confidence come from
 * the components, 0 when a component is not given.
 */
fun rankDrivers(factors: Map<String, Double>, components: Map<String, Component>): List<DriverContribution> {
    // Keys outside FACTOR_KEYS are ignored, and the 0.01 cut is on the absolute value, so -0.2 is
    // kept while 0.005 is not.
    val kept = FACTOR_KEYS.mapNotNull { key -> factors[key]?.takeIf { abs(it) >= 0.01 }?.let { key to it } }
    val total = kept.sumOf { abs(it.second) }
    // The sort is on the signed contribution, so negative factors come last. For example meta 0.3
    // and counter -0.1 give a total of 0.4, shares of 0.75 and 0.25, and meta first.
    return kept.map { (key, contribution) ->
        val component = components[key]
        DriverContribution(
            key,
            FACTOR_LABELS[key] ?: key,
            contribution,
            if (total > 0.0) abs(contribution) / total else 0.0,
            component?.value ?: 0.0,
            component?.confidence ?: 0.0
        )
    }.sortedByDescending { it.contribution }
}
