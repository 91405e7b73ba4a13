/*
 * Gives a relation row's trust as a double from one top-level function, which Java calls as
 * ConfidenceUtils.relationConfidence.
 */
@file:JvmName("ConfidenceUtils")

package unnamed

import com.quaretro.assistant.data.local.RelationEntity

/**
 * Trust in one relation row. A matrix row carries its own dataConfidence. A legacy row is judged
 * by the pair's appearance rate a: 0 when unknown (a <= 0), else a·0.9 / (a + 0.25) with a floor
 * of 0.4.
 */
fun relationConfidence(relation: RelationEntity, appearance: Float): Double {
    if (relation.dataConfidence > 0.0f) return relation.dataConfidence.toDouble()
    if (appearance <= 0.0f) return 0.0
    // Example: a = 1 gives 0.9 / 1.25 = 0.72, and a = 0.1 gives about 0.26, which is raised to
    // 0.4. As a grows, the result approaches 0.9.
    return maxOf(0.4, appearance.toDouble() * 0.9 / (appearance.toDouble() + 0.25))
}
