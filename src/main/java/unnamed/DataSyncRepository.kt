/*
 * Runs the hero data sync and holds what its steps share: the Room database with its hero and
 * relation DAOs, plus the lanes and ability facts the attributes step leaves for building hero
 * rows. sync runs the hero coroutine inside coroutineScope. The single steps go through
 * DataSyncJob with a SyncStep, and the matrices through MatchupSyncTask. perTrackCount ranks
 * heroes per phase track. collectMatrixEntries turns one matrix axis into MatrixEntry cells and
 * rejects the whole axis when a slice is missing. DataSync holds the icon download settings.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.quaretro.assistant.data.api.V1HeroAttributes
import com.quaretro.assistant.data.api.V1MatchupMatrix
import com.quaretro.assistant.data.api.V1MatrixRowDecoder
import com.quaretro.assistant.data.api.V1MatrixRowDecoder.Companion as Decoders
import com.quaretro.assistant.data.local.AppDatabase
import com.quaretro.assistant.data.local.AppDatabase.Companion as Databases
import com.quaretro.assistant.data.local.HeroDao
import com.quaretro.assistant.data.local.HeroEntity
import com.quaretro.assistant.data.local.RelationDao
import kotlinx.coroutines.coroutineScope
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** Outcome of the matchup step: relations replaced, matrix incomplete (kept), or not received (kept). */
enum class MatchSummary { UPDATED, INCOMPLETE, FAILED }

/** What one sync did: heroes stored, the matchup outcome, relations saved, hero icons updated. */
data class SyncResult(
    val heroes: Int = 0,
    val matches: MatchSummary = MatchSummary.FAILED,
    val relations: Int = 0,
    val portraits: Int = 0,
)

/**
 * Phase shape of one hero from attributes/all: per phase its rank among the heroes with phase data
 * (1 = strongest; 0 = no data), the profile, the slope and the raw deviations.
 */
data class HeroMetaSnapshot(
    val phaseEarly: Int,
    val phaseMid: Int,
    val phaseLate: Int,
    val phaseProfile: String,
    val phaseSlope: Float,
    val phaseEarlyDev: Float,
    val phaseMidDev: Float,
    val phaseLateDev: Float,
)

/**
 * One matrix cell: the value of [firstHeroId] (the owner the row is listed under) against or with
 * [secondHeroId] (the row), in percentage points, the slices behind it and their sign agreement.
 */
class MatrixEntry(
    val firstHeroId: Int,
    val secondHeroId: Int,
    val score: Double,
    val matchesTotal: Int,
    val sampleSize: Float,
)

/**
 * The hero data sync: heroes, meta, ratings and attributes into Room (HeroDataSyncCoroutine with
 * the DataSyncJob steps), hero icons into the cache, then the counters and synergy matrices
 * (MatchupSyncTask). Lanes and ability facts of the last attributes step are kept here for the
 * hero rows.
 */
class DataSyncRepository(val context: Context) {
    /**
     * Obtained once per repository from the database singleton; both DAOs come from this one
     * instance.
     */
    val database: AppDatabase = Databases.getInstance(context)
    val heroDao: HeroDao = database.heroDao()
    val relationDao: RelationDao = database.relationDao()

    /** heroId to the lane text the server sent, e.g. "Jungle/Exp". */
    var lanes: Map<Int, String> = emptyMap()

    /** heroId to the attributes record that carries ability facts. */
    var heroFacts: Map<Int, V1HeroAttributes> = emptyMap()

    /**
     * A failed hero request cancels this scope, so the failure reaches the caller of syncData and
     * nothing is written.
     */
    suspend fun sync(): SyncResult = coroutineScope { HeroDataSyncCoroutine(this, this@DataSyncRepository).run() }

    /** The attributes step: fills [lanes] and [heroFacts] and returns the phase map. */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetchMetaStats() = DataSyncJob(SyncStep.ATTRIBUTES, this).run() as Map<Int, HeroMetaSnapshot>

    /** The class matchup table (ClassMatchupTable, prefs role_matchups). */
    suspend fun refreshCache() {
        // The step's return value is dropped; only its effect on ClassMatchupTable and the prefs
        // remains.
        DataSyncJob(SyncStep.MATCHUPS, this).run()
    }

    /** The engine tuning (BalanceConfig, prefs engine_tuning). */
    suspend fun refreshHistory() {
        DataSyncJob(SyncStep.TUNING, this).run()
    }

    fun saveHeroes(heroes: List<HeroEntity>) = heroDao.insertHeroes(heroes)

    /** Downloads the hero icons; returns how many files changed. */
    suspend fun saveRecords(heroes: List<HeroEntity>) = downloadHeroIcons(heroes)

    suspend fun fetchMatchSummary() = MatchupSyncTask(this).run()

    /**
     * For each hero with phase data, its rank on one phase track: 1 + the number of heroes with a
     * higher value, so equal values share a rank.
     */
    fun perTrackCount(records: List<V1HeroAttributes>, value: (V1HeroAttributes) -> Int): Map<Int, Int> {
        // value is called once per record here and again for every comparison below, n + n² calls
        // in all, so it must be cheap and return the same number each time.
        val values = records.map(value)
        // Example: values 5, 8 and 5 give ranks 2, 1 and 2. Two records with one heroId keep only
        // the later rank.
        return records.associate { r -> r.heroId to 1 + values.count { it > value(r) } }
    }

    /**
     * The cells of one axis between heroes of the local catalog. Null when the axis can't be taken
     * whole: its block or a required column is missing, or a data slice failed on the server.
     * Cells without a value and coverage-only cells are left out.
     */
    fun collectMatrixEntries(axis: String, matrix: V1MatchupMatrix, heroes: List<HeroEntity>): List<MatrixEntry>? {
        // Any axis other than "counters" reads the synergy block.
        val items = (if (axis == "counters") matrix.counters else matrix.synergy)?.items
        val decoder = Decoders.of(matrix.fields)
        if (items == null || decoder == null) {
            Log.e("DataSync", "Матчапы $axis: нет блока или колонок ${Decoders.missingFields(matrix.fields)}")
            return null
        }
        // Either condition rejects the axis: a named failed slice, or fewer successful slices than
        // requested, such as 3 of 4.
        if (matrix.failedSlices.isNotEmpty() || matrix.slicesOk < matrix.slicesRequested) {
            Log.e("DataSync", "Матчапы $axis: срезов ${matrix.slicesOk}/${matrix.slicesRequested}, не собраны ${matrix.failedSlices}")
            return null
        }
        // The catalog ids go into a set, so each membership test below takes constant time.
        val ids = heroes.map { it.id }.toSet()
        val entries = ArrayList<MatrixEntry>()
        for ((owner, rows) in items) {
            // Owner keys are strings in the payload; a key that is not a number is skipped.
            val ownerId = owner.toIntOrNull() ?: continue
            if (ownerId !in ids) continue
            for (row in rows) {
                // A row the decoder cannot read is skipped; it does not fail the axis.
                val cell = decoder.decode(row) ?: continue
                val score = cell.value ?: continue
                // Both ends must be in the catalog, so a hero missing locally drops every cell it
                // appears in.
                if (cell.coverageOnly || cell.targetId !in ids) continue
                // matchesTotal gets the cell's slicesUsed, and sampleSize gets its sign agreement,
                // or 0 when absent. Example: owner "12" with a row for hero 7 worth 3.5 becomes
                // MatrixEntry(12, 7, 3.5, slicesUsed, agreement).
                entries.add(MatrixEntry(ownerId, cell.targetId, score, cell.slicesUsed, (cell.signAgreement ?: 0.0).toFloat()))
            }
        }
        return entries
    }

    companion object {
        /** Each must come out of the matrices at least once before the relations are replaced. */
        val REQUIRED_RELATION_TYPES = listOf("counter", "synergy", "anti_synergy")

        /** The sync as the app starts it; DataSyncHelper holds it. */
        suspend fun syncData(context: Context) = DataSyncHelper().syncData(context)
    }
}

/** Hero icon download settings. */
object DataSync {
    /**
     * The eight-byte signature that every PNG file starts with, per the PNG standard; comparing a
     * file's first eight bytes with it tells whether the file is a PNG.
     */
    val PNG_SIGNATURE = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A)

    /** The root of the server that assistant.api.base names, read once, as RetrofitClient reads it. */
    private val apiRoot: String? by lazy {
        // resolve("/") keeps the scheme, host and port and drops any path. A missing or unparsable
        // property gives null, so iconHost falls back to defaultHost.
        System.getProperty("assistant.api.base")?.toHttpUrlOrNull()?.resolve("/")?.toString()
    }

    /**
     * Host that relative icon paths are joined to. The system property assistant.api.base (read by
     * RetrofitClient for the API) moves it to the root of that server; without it the caller's own
     * host applies.
     */
    @JvmStatic
    fun iconHost(defaultHost: String): String = apiRoot ?: defaultHost
}
