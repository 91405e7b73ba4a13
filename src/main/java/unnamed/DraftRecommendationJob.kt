/*
 * Turns one recognized draft state into hero recommendations and logs the steps along the way. It
 * first logs counts, role and recognition time. A full audit block is logged only while a
 * diagnostics session is active. It then checks for cancellation before reading the saved strategy
 * and hero pools from preferences. The service's recommendation engine runs on the Default
 * dispatcher, and the elapsed time is logged before the engine's pair is returned unchanged.
 */
package unnamed

import com.quaretro.assistant.OverlayService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

import kotlin.coroutines.coroutineContext

internal suspend fun OverlayService.recommendDraft(
    role: String?,
    allies: List<HeroPick>,
    enemies: List<HeroPick>,
    bans: List<Int>,
    recognitionMs: Long,
    increment: Pair<BooleanArray, BooleanArray>?,
    service: OverlayService,
): Pair<List<Recommendation>, DraftSummary> {
    val roleSource = if (role != null) "РАСПОЗНАВАНИЕ" else "НЕ ОПРЕДЕЛЕНА"
    DiagnosticsLog.log(
        "Recognition",
        "союзников ${allies.size} врагов ${enemies.size} банов ${bans.size} | роль ${role ?: "нет"} ($roleSource)" +
            " | распознавание $recognitionMs мс" +
            (increment?.let { " | инкремент: союзников ${increment.first.count { c -> c }}, врагов ${increment.second.count { c -> c }}" }
                ?: " | полный проход"),
    )
    // The audit text is built on every call, even when no diagnostics session is active and it
    // goes unused.
    val audit = """
                ================ AUDIT: РАСПОЗНАВАНИЕ ================
                Союзники (${allies.size}): ${if (allies.isEmpty()) "нет" else allies.joinToString { s -> "id${s.id}" }}
                Враги (${enemies.size}): ${if (enemies.isEmpty()) "нет" else enemies.joinToString { s1 -> "id${s1.id}" }}
                Баны (${bans.size}): ${if (bans.isEmpty()) "нет" else bans.joinToString()}
                Роль: ${role ?: "нет"} | источник: $roleSource
                ======================================================
            """.trimIndent()
    if (DiagnosticsLog.sessionActive) {
        DiagnosticsLog.log("RecAudit", audit)
    }
    // Throws if the calling job was cancelled, so a superseded recognition never reaches the
    // engine.
    coroutineContext.ensureActive()
    val start = System.currentTimeMillis()
    val savedStrategy = appPreferences(service)
        .getString("draft_strategy", "balance")
    // "dominance" is an older name for the early strategy
    val strategyKey = if (savedStrategy == "dominance") "early" else savedStrategy ?: "balance"
    val strategy = when (strategyKey) {
        "early" -> DraftStrategy.EARLY
        "late" -> DraftStrategy.LATE
        else -> DraftStrategy.BALANCE
    }
    // Converting to sets removes duplicate ids before the pools reach the engine.
    val preferred = HeroPools.loadPreferredIds(service).toSet()
    val excluded = HeroPools.loadBlacklistIds(service).toSet()
    val engine = service.recommendationEngine
    val enemyIds = enemies.map { it.id }
    val allyIds = allies.map { it.id }
    // The engine work moves to the CPU-bound dispatcher, and this call suspends until it finishes.
    val result = withContext(Dispatchers.Default) {
        engine.recommend(
            enemyIds,
            allyIds,
            bans,
            role,
            strategy,
            preferred,
            excluded,
        )
    }
    DiagnosticsLog.log(
        "Timing",
        "движок рекомендаций ${System.currentTimeMillis() - start} мс",
    )
    return result
}
