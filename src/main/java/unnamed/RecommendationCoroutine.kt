/*
 * Runs one of four suspend jobs chosen by kind, reading loosely typed positional arguments whose
 * meaning depends on that kind. Kind 0 ranks picks for an OverlayService on the default
 * dispatcher. Kind 1 classifies slots from a bitmap. Kind 2 sends a Coil request through a load
 * interceptor chain starting at index 0. Any other kind ranks with a RecommendationEngine directly
 * on the caller's dispatcher. Ranking first awaits an engine task on the IO dispatcher, then
 * scores every counter record not already picked and returns at most five. An argument of the
 * wrong type for the kind throws ClassCastException.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Rect
import coil.EventListener
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Size
import com.quaretro.assistant.OverlayService
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import stubs.lib.coil.LoadInterceptorChain

class RecommendationCoroutine(
    val kind: Int,
    val receiver: Any?,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?
) {
    /**
     * The argument order differs between kinds. Kind 0 takes picked ids in first and enemies in
     * second, while the fallback kind takes enemy ids in first and picked ids in second.
     */
    suspend fun run(): Any? {
        return when (kind) {
            0 -> {
                val service = receiver as OverlayService
                val engine = service.recommendationEngine
                val pickedIds = first as List<Int>
                val enemies = (second as List<HeroPick>).map { it.id }
                val allies = (third as List<HeroPick>).map { it.id }
                val lane = fourth as String?
                withContext(Dispatchers.Default) {
                    rank(engine, enemies, pickedIds, allies, lane)
                }
            }
            1 -> {
                val service1 = receiver as OverlayService
                // Without a classifier the job returns null and never switches dispatcher.
                val repo = service1.classifier ?: return null
                val bmp = first as Bitmap
                val cache = second as Pair<*, *>?
                val prev = third as Pair<*, *>?
                val calibration = fourth as Rect?
                withContext(Dispatchers.Default) {
                    classifySlots(bmp, repo, calibration, cache, prev)
                }
            }
            2 -> {
                val request = receiver as ImageRequest
                val loader = first as ImageLoader
                val size = second as Size
                val listener = third as EventListener
                // The fourth argument is only checked for being non-null; its value is never read.
                val hasPlaceholder = fourth != null
                LoadInterceptorChain(
                    request,
                    loader.components.interceptors,
                    0,
                    request,
                    size,
                    listener,
                    hasPlaceholder
                ).proceed(request)
            }
            else -> {
                val engine1 = receiver as RecommendationEngine
                val enemyIds = first as List<Int>
                val pickedIds = second as List<Int>
                val ally = third as List<Int>
                val laneName = fourth as String?
                rank(engine1, enemyIds, pickedIds, ally, laneName)
            }
        }
    }

    private suspend fun rank(
        engine: RecommendationEngine,
        enemyIds: List<Int>,
        pickedIds: List<Int>,
        allyIds: List<Int>,
        laneName: String?
    ): List<RecommendationItem> {
        // withContext suspends until this block returns, so counterMap is read only afterwards.
        withContext(Dispatchers.IO) {
            SuspendTaskRunner(engine, null, 5).invokeSuspend(Unit)
        }

        val counterMap = engine.counterMap
        engine.pairCache.clear()
        val candidates = counterMap.values.toList()
        // An empty counter map yields an empty list before any scoring.
        if (candidates.isEmpty()) return emptyList()

        // The candidate is scored against the allies (its enemies once picked). Ids without a hero
        // entry or counter record are dropped, so they do not dilute the synergy average.
        val enemies = allyIds.mapNotNull { id ->
            counterMap[engine.heroEntries[id]]
        }
        // Ids from all three lists are merged into one set. Any candidate found in it is skipped,
        // whichever side picked it.
        val existing = (pickedIds + enemyIds + allyIds).toSet()
        val lane = LaneRole.fromString(laneName)
        val preferredLane = lane?.label

        val out = ArrayList<RecommendationItem>()
        for (h in candidates) {
            // Уже выбранные герои не предлагаются
            if (existing.contains(h.id)) continue
            // The ban rate is turned into a percentage rounded half-even to four decimals, for
            // example 0.123456789 gives 12.3457. Unmeasured heroes get 0.
            val banP = if (h.hasMeasuredStats) {
                Math.rint(h.banRate * 100.0 * 10000.0) / 10000.0
            } else {
                0.0
            }
            val laneMatch =
                preferredLane != null && HeroCatalog.findHero(h.name)?.lanes?.any {
                    it.equals(
                        preferredLane,
                        ignoreCase = true
                    )
                } == true
            // The mean counterDetail value is divided by 10, clamped to [-1, 1] and multiplied by
            // 10, which clamps the mean to [-10, 10]. For example, values 30 and 10 average 20,
            // giving 2.0, clamped to 1.0, so the synergy is 10.0.
            val synergy = if (enemies.isEmpty()) {
                0.0
            } else {
                var sum = 0.0
                for (enemy in enemies) {
                    sum += RecommendationEngine.counterDetail(engine, h.id, enemy.id).value
                }
                val avgWr = (sum / enemies.size) / 10.0
                avgWr.coerceIn(-1.0, 1.0) * 10.0
            }

            // A lane match scales the sum by 1.25, so banP 4 plus synergy 6 gives 12.5. Scores of
            // zero or below are dropped, so every returned item has a positive score.
            val raw = (banP + synergy) * if (laneMatch) 1.25 else 1.0
            val normalized = if (raw < 0.0) 0.0 else raw
            if (normalized <= 0.0) continue
            val reasonParts = ArrayList<String>()
            // The reasons are user-facing Russian phrases joined with ", ". The ban share is
            // printed with one decimal, so 12.3457 shows as 12.3%.
            if (h.hasMeasuredStats && banP > 0.0) {
                reasonParts.add("банят ${String.format(Locale.US, "%.1f%%", banP)} игр")
            } else {
                reasonParts.add("статистика не измерена")
            }
            if (laneMatch && lane != null) reasonParts.add("играет вашу полосу")
            if (synergy > 0.0) {
                reasonParts.add("силён против уже взятых союзников")
            } else if (synergy < 0.0) {
                reasonParts.add("против ваших союзников слаб")
            }
            out.add(RecommendationItem(h, normalized, banP, laneMatch, reasonParts.joinToString(", ")))
        }
        // The sort is stable, so tied scores keep counter-map order before the list is cut to
        // five.
        return out.sortedByDescending { it.score }.take(5)
    }
}
