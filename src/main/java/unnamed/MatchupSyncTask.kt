/*
 * Refreshes the stored hero relations from two server matchup matrices, "counters" and "synergy",
 * and returns a summary status with the number of relations saved. run loads the heroes and
 * fetches both matrices under one shared timeout. It then records the newest server cache time in
 * shared preferences and turns the matrix entries into RelationEntity rows, keeping one row per
 * hero, target and type. The relation table is replaced in one Room transaction only when every
 * required relation type is present. Each early return yields FAILED or INCOMPLETE with 0 and
 * leaves the existing relations untouched.
 */
package unnamed

import android.content.Context
import android.util.Log
import androidx.room.withTransaction
import com.quaretro.assistant.data.api.ApiV1Service
import com.quaretro.assistant.data.api.RetrofitClient.INSTANCE as RetrofitClient
import com.quaretro.assistant.data.api.V1MatchupMatrix
import com.quaretro.assistant.data.local.RelationEntity
import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.withTimeoutOrNull

class MatchupSyncTask(
    private val syncRepo: DataSyncRepository
) {
    suspend fun run(): Pair<MatchSummary, Int> {
        val prefs = syncRepo.context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        val heroes = syncRepo.heroDao.getAllHeroes()
        if (heroes.isEmpty()) {
            Log.e("DataSync", "Матчапы: в БД нет героев, запрашивать нечего")
            return Pair(MatchSummary.FAILED, 0)
        }
        Log.d("DataSync", ">>> Матчапы: запрашиваем матрицу по двум осям, глубина 200...")
        val api: ApiV1Service = RetrofitClient.getV1Instance()
        val startedAt = System.currentTimeMillis()
        // The two requests run one after the other inside the same 140-second limit, so the limit
        // covers both together. A timeout gives null from withTimeoutOrNull, and a thrown
        // exception is caught and mapped to null; both cases end in FAILED.
        val matrix = try {
            withTimeoutOrNull(140_000L) {
                Pair(api.getMatchupMatrix("counters", 200), api.getMatchupMatrix("synergy", 200))
            }
        } catch (e: Exception) {
            Log.e("DataSync", "Матчапы: запрос матрицы упал: ${e.message}", e)
            null
        }
        val elapsedMillis = System.currentTimeMillis() - startedAt
        if (matrix == null) {
            Log.e("DataSync", "Матчапы: матрица не получена за ${elapsedMillis / 1000} с — существующие отношения оставлены без изменений")
            return Pair(MatchSummary.FAILED, 0)
        }
        val counters: V1MatchupMatrix = matrix.first
        val synergy: V1MatchupMatrix = matrix.second
        Log.d("DataSync", "Матчапы: матрица получена за ${elapsedMillis / 1000} с. counters: источник ${counters.dataSource}, срезов ${counters.slicesOk}/${counters.slicesRequested}. synergy: источник ${synergy.dataSource}, срезов ${synergy.slicesOk}/${synergy.slicesRequested}")
        // parseCachedAt returns 0 for a missing or unparseable value, so only positive results
        // count. The newer of the two is stored; if neither parses, the previously stored value
        // stays.
        val cachedStamps = listOf(counters.cachedAt, synergy.cachedAt)
        val positiveStamps = ArrayList<Long>()
        for (s in cachedStamps) {
            val ms = parseCachedAt(s)
            if (ms > 0) positiveStamps.add(ms)
        }
        val newestStamp = positiveStamps.maxOrNull()
        if (newestStamp != null) {
            prefs.edit().putLong("meta_server_cached_at", newestStamp).apply()
            // The age is computed with integer division, so 9,000,000 ms ago logs as 2 hours.
            Log.d("DataSync", "Матчапы: серверный кеш собран ${(System.currentTimeMillis() - newestStamp) / 3600000} ч назад")
        } else {
            Log.w("DataSync", "Матчапы: сервер не сообщил cached_at — возраст меты неизвестен")
        }
        // A null result from collectMatrixEntries ends the sync as INCOMPLETE before any relations
        // are built.
        val counterEntries = syncRepo.collectMatrixEntries("counters", counters, heroes) ?: return Pair(MatchSummary.INCOMPLETE, 0)
        val synergyEntries = syncRepo.collectMatrixEntries("synergy", synergy, heroes) ?: return Pair(MatchSummary.INCOMPLETE, 0)
        val counterRelations = counterEntries.map { entry ->
            val forward = entry.score > 0
            // The sign of score picks the direction. A positive score stores secondHeroId as the
            // hero and firstHeroId as the target. Otherwise the direction is the reverse: score
            // -3.5 with first 7 and second 12 gives hero 7, target 12, increaseWinRate 3.5. A
            // score of exactly 0 takes the reverse branch.
            val hero = if (forward) entry.secondHeroId else entry.firstHeroId
            val target = if (forward) entry.firstHeroId else entry.secondHeroId
            RelationEntity(
                heroId = hero,
                targetId = target,
                type = "counter",
                increaseWinRate = abs(entry.score).toFloat(),
                source = "counters",
                slicesUsed = entry.matchesTotal,
                dataConfidence = entry.sampleSize
            )
        }
        // A score of 0 or less becomes anti_synergy. The pair is ordered so the lower id is
        // heroId, so entries (12, 7) and (7, 12) share a key and are merged by the grouping below.
        val synergyRelations = synergyEntries.map { entry ->
            val synergy = entry.score > 0
            val relationType = if (synergy) "synergy" else "anti_synergy"
            RelationEntity(
                heroId = min(entry.firstHeroId, entry.secondHeroId),
                targetId = max(entry.firstHeroId, entry.secondHeroId),
                type = relationType,
                increaseWinRate = abs(entry.score).toFloat(),
                source = "synergy",
                slicesUsed = entry.matchesTotal,
                dataConfidence = entry.sampleSize
            )
        }
        // Keep the strongest relation per (hero, target, type)
        val unique = (counterRelations + synergyRelations)
            .groupBy { Triple(it.heroId, it.targetId, it.type) }
            .map { (_, group) ->
                group.reduce { best, next -> if (next.increaseWinRate > best.increaseWinRate) next else best }
            }
        // reduce replaces best only when next is strictly larger, so among equal increaseWinRate
        // values the earliest row in list order is kept.
        val relations = ArrayList(unique)
        if (relations.isEmpty()) {
            Log.e("DataSync", "Матчапы: матрица пришла по всем ${heroes.size} героям, но ни одного отношения не собрано — таблицу не трогаем")
            return Pair(MatchSummary.FAILED, 0)
        }
        val counts = relations.groupingBy { it.type }.eachCount()
        // thin holds each required type that has no rows at all. Even one missing type aborts the
        // save.
        val thin = DataSyncRepository.REQUIRED_RELATION_TYPES.filter { (counts[it] ?: 0) == 0 }
        if (thin.isNotEmpty()) {
            Log.e("DataSync", "Матчапы: НЕПОЛНЫЕ ДАННЫЕ — нет связей типа ${thin.joinToString(", ")} (собрано ${relations.size}: $counts). Таблица не тронута")
            return Pair(MatchSummary.INCOMPLETE, 0)
        }
        // Deleting and inserting inside one transaction means that if insertRelations throws, the
        // delete is rolled back and the old rows remain.
        syncRepo.database.withTransaction {
            syncRepo.relationDao.deleteAllRelations()
            syncRepo.relationDao.insertRelations(relations)
        }
        // last_matchups_sync is written only after a successful save.
        prefs.edit().putLong("last_matchups_sync", System.currentTimeMillis()).apply()
        Log.d("DataSync", "Матчапы: сохранено ${relations.size} отношений для всех ${heroes.size} героев за ${elapsedMillis / 1000} с. counter=${counts["counter"] ?: 0}, synergy=${counts["synergy"] ?: 0}, anti_synergy=${counts["anti_synergy"] ?: 0}")
        return Pair(MatchSummary.UPDATED, relations.size)
    }

    // Parses an ISO-8601-like UTC timestamp into epoch millis; 0 when it can't be parsed.
    private fun parseCachedAt(s: String?): Long {
        if (s == null) return 0
        // A space between date and time is treated like 'T', so both separators are accepted.
        val trimmed = s.trim().replace(' ', 'T')
        if (trimmed.length < 19) return 0
        // Fixed positions require the date and time form digits-dash-digits-dash-digits then T;
        // shorter or differently laid out strings give 0.
        if (!(trimmed[4] == '-' && trimmed[7] == '-' && trimmed[10] == 'T')) return 0
        val y = trimmed.substring(0, 4).toIntOrNull() ?: return 0
        val mo = trimmed.substring(5, 7).toIntOrNull() ?: return 0
        val d = trimmed.substring(8, 10).toIntOrNull() ?: return 0
        val h = trimmed.substring(11, 13).toIntOrNull() ?: return 0
        val mi = trimmed.substring(14, 16).toIntOrNull() ?: return 0
        val sec = trimmed.substring(17, 19).toIntOrNull() ?: return 0
        // Only field ranges are checked, not the day against the month. Calendar is lenient by
        // default, so day 31 of a 30-day month rolls into the next month.
        if (mo !in 1..12 || d !in 1..31 || h > 23 || mi > 59 || sec > 60) return 0
        var tail = trimmed.substring(19)
        // Fractional seconds are skipped, not added, so the result is truncated to whole seconds.
        if (tail.startsWith(".")) {
            var i = 0
            while (i < tail.length && (tail[i] == '.' || tail[i].isDigit())) i++
            tail = tail.substring(i)
        }
        // The offset is turned into milliseconds and subtracted below. For example, "+03:00"
        // becomes rest "0300", 3 × 3,600,000 = 10,800,000, so 12:00 at +03:00 yields 09:00 UTC. A
        // value without an offset is read as UTC.
        val offsetMillis = when {
            tail.isEmpty() || tail == "Z" || tail == "z" -> 0L
            tail[0] == '+' || tail[0] == '-' -> {
                val sign = if (tail[0] == '+') 1 else -1
                val rest = tail.substring(1).replace(":", "")
                if (rest.length != 4) return 0
                val offsetHours = rest.substring(0, 2).toIntOrNull() ?: return 0
                val offsetMinutes = rest.substring(2, 4).toIntOrNull() ?: return 0
                if (offsetHours > 23 || offsetMinutes > 59) return 0
                sign * (offsetHours * 3_600_000L + offsetMinutes * 60_000L)
            }
            else -> return 0
        }
        val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        // clear() resets every field, including milliseconds, so no part of the current time leaks
        // into the result.
        cal.clear()
        // Calendar months are zero-based, hence mo - 1.
        cal.set(y, mo - 1, d, h, mi, sec)
        return cal.timeInMillis - offsetMillis
    }
}
