/*
 * Pulls heroes, meta stats and ratings from the V1 API, merges them per hero with repository
 * stats, facts and lanes, and saves the resulting HeroEntity rows. The three API calls run in the
 * given scope and are awaited before anything is built. Measured meta rates are used when present;
 * otherwise win, pick and ban rates are derived from phase ratings. After the Room transaction it
 * updates HeroCatalog, saves records, refreshes cache and history, then runs a matchup step whose
 * failure is contained.
 */
package unnamed

import android.util.Log

import androidx.room.withTransaction

import com.quaretro.assistant.data.api.RetrofitClient.INSTANCE as RetrofitClient
import com.quaretro.assistant.data.local.HeroEntity

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Builds on scope for the concurrent fetches and on repository for stats, facts, lanes, the
 * database and every save and refresh step.
 */
class HeroDataSyncCoroutine(
    private val scope: CoroutineScope,
    private val repository: DataSyncRepository,
) {
    /**
     * Returns heroes built, matchup outcome and count, and records saved; any non-cancellation
     * failure ends in a result carrying only heroesSaved.
     */
    suspend fun run(): SyncResult {
        // Heroes committed to the database, reported even when a later step fails.
        var heroesSaved = 0
        try {
            Log.d("DataSync", ">>> Fetching V1 API data...")
            val v1Api = RetrofitClient.getV1Instance()
            // The three requests start before any await, so they overlap; the first await that
            // throws goes straight to the outer catch.
            val heroesDeferred = scope.async { v1Api.getAllHeroes() }
            val metaDeferred = scope.async { v1Api.getAllMeta() }
            val ratingsDeferred = scope.async { v1Api.getAllRatings() }

            val heroes = heroesDeferred.await()
            val metaStats = metaDeferred.await()
            val ratings = ratingsDeferred.await()

            Log.d("DataSync", "Heroes: ${heroes.size}, Meta: ${metaStats.size}, Ratings: ${ratings.size}")
            // With no heroes, nothing is registered or saved and a default SyncResult is returned.
            if (heroes.isEmpty()) {
                Log.e("DataSync", "V1 API вернул пустой список героев!")
                return SyncResult()
            }

            // On duplicate heroId entries, associateBy keeps the last rating.
            val ratingById = ratings.associateBy { it.heroId }
            HeroRegistry.registerHeroes(
                heroes.mapTo(ArrayList()) { HeroNameEntry(it.id, it.name ?: "unknown") }
            )

            val stats = repository.fetchMetaStats()
            Log.d("DataSync", ">>> Building Hero Entities...")

            val heroList = heroes.map { apiHero ->
                val synced = ratingById[apiHero.id]
                val heroStats = stats[apiHero.id]
                val heroAttr = repository.heroFacts[apiHero.id]
                // A linear scan per hero that takes the first meta entry with a matching heroId.
                val meta = metaStats.find { it.heroId == apiHero.id }

                val win: Float
                val pick: Float
                val ban: Float
                val winSource: String
                // Meta counts as measured when any of the three rates is positive, and the rates
                // are divided by 100, so a winRate of 52.3 becomes 0.523.
                if (meta != null && (meta.winRate > 0f || meta.pickRate > 0f || meta.banRate > 0f)) {
                    winSource = "MEASURED"
                    win = meta.winRate / 100f
                    pick = meta.pickRate / 100f
                    ban = meta.banRate / 100f
                } else {
                    // No measured meta: estimate rates from the phase ratings.
                    winSource = "SYNTHETIC"
                    // A missing rating, or a missing phase value, defaults to 5.
                    val e = synced?.early ?: 5
                    val m = synced?.mid ?: 5
                    val l = synced?.late ?: 5
                    val mob = synced?.mobility ?: 5
                    val ctrl = synced?.control ?: 5
                    val sus = synced?.sustain ?: 5
                    // With every value at its default: win = 0.47 + 15 × 0.0025 = 0.5075, and pick
                    // = 0.005 + 10 × 0.002 = 0.025.
                    win = 0.47f + (e + m + l) * 0.0025f
                    pick = 0.005f + (mob + ctrl) * 0.002f
                    val tier = sus + ctrl
                    // The ban rate has two branches. When tier is 10, ban is 10 × 0.02 = 0.2. When
                    // tier is 15, ban is 0.4 + 2 × 0.08 = 0.56.
                    ban = if (tier > 13) 0.4f + (tier - 13) * 0.08f else tier * 0.02f
                }

                // A blank or whitespace-only name counts as no display name.
                val displayName = apiHero.name?.trim()?.takeIf { it.isNotEmpty() }
                // The registry override takes precedence over the API name, with "unknown" as the
                // last fallback.
                val canonicalName = HeroRegistry.nameOverrides[apiHero.id] as String? ?: displayName ?: "unknown"
                // The API name is kept as an alias only when it differs from the canonical name
                // ignoring case. For example, an override of "Ana" with an API name of "ana" gives
                // null.
                val aliasName = displayName?.takeIf { !it.equals(canonicalName, ignoreCase = true) }
                val role = HeroCatalog.resolveRole(apiHero.role) ?: "unknown"
                // Heal defaults to 0, while the other phase ratings default to 5, matching the
                // synthetic path.
                val earlyS = synced?.early ?: 5
                val midS = synced?.mid ?: 5
                val lateS = synced?.late ?: 5
                val healS = synced?.heal ?: 0
                val sustainS = synced?.sustain ?: 5
                val controlS = synced?.control ?: 5
                val mobilityS = synced?.mobility ?: 5
                // Blank URLs are skipped. If both URLs are blank or null, imageUrl is null.
                val heroIconUrl = apiHero.iconUrl?.takeIf { it.isNotBlank() }
                    ?: apiHero.squareheadUrl?.takeIf { it.isNotBlank() }

                // Without entries in heroFacts, CC counts are -1 rather than 0. Missing stats give
                // zero ranks and the "unknown" profile.
                HeroEntity(
                    id = apiHero.id,
                    name = canonicalName,
                    localizedName = aliasName,
                    winRate = win,
                    pickRate = pick,
                    banRate = ban,
                    role = role,
                    early = earlyS,
                    mid = midS,
                    late = lateS,
                    heal = healS,
                    sustain = sustainS,
                    control = controlS,
                    mobility = mobilityS,
                    imageUrl = heroIconUrl,
                    hasRatings = synced != null,
                    statSource = winSource,
                    serverLanes = repository.lanes[apiHero.id],
                    phaseEarlyRank = heroStats?.phaseEarly ?: 0,
                    phaseMidRank = heroStats?.phaseMid ?: 0,
                    phaseLateRank = heroStats?.phaseLate ?: 0,
                    phaseProfile = heroStats?.phaseProfile ?: "unknown",
                    phaseSlope = heroStats?.phaseSlope ?: 0f,
                    phaseEarlyDeviation = heroStats?.phaseEarlyDev ?: 0f,
                    phaseMidDeviation = heroStats?.phaseMidDev ?: 0f,
                    phaseLateDeviation = heroStats?.phaseLateDev ?: 0f,
                    hardCcCount = heroAttr?.hardCcCount ?: -1,
                    softCcCount = heroAttr?.softCcCount ?: -1,
                    ccTypes = heroAttr?.ccTypes ?: "",
                    maxCcDuration = heroAttr?.maxCcDuration ?: 0f,
                    healsAllies = heroAttr?.healsAllies ?: false,
                    shieldCount = heroAttr?.shieldCount ?: 0,
                    shieldsAllies = heroAttr?.shieldsAllies ?: false,
                    dashCount = heroAttr?.dashCount ?: 0,
                    hasBlink = heroAttr?.hasBlink ?: false,
                    hasCcImmunity = heroAttr?.hasCcImmunity ?: false,
                    speciality = heroAttr?.speciality ?: "",
                    durabilityScale = heroAttr?.officialScale?.durability ?: 0f,
                    offenseScale = heroAttr?.officialScale?.offense ?: 0f,
                    abilityScale = heroAttr?.officialScale?.abilityEffects ?: 0f,
                )
            }

            // These counts feed only the log line.
            val phaseRows = heroList.count { it.hasPhaseData }
            val catalogRows = heroList.count { it.hasAbilityData }
            Log.d(
                "DataSync",
                "Hero entities: ${heroList.size}, с фазовыми данными $phaseRows, со способностями $catalogRows"
            )

            var recordsSaved = 0
            if (heroList.isNotEmpty()) {
                Log.d("DataSync", ">>> Saving to Database...")
                val db = repository.database
                // heroesSaved is set only after withTransaction returns, so the catch reports
                // heroes as saved only once the transaction has committed.
                db.withTransaction { repository.saveHeroes(heroList) }
                heroesSaved = heroList.size
                // HeroCatalog.loadHeroes runs while the message is built, and its return value is
                // what gets logged.
                Log.d("DataSync", "Словарь: серверные факты наложены на ${HeroCatalog.loadHeroes(heroList)} записей")

                // Runs outside the transaction, so a failure here still leaves the heroes
                // committed and reported.
                recordsSaved = repository.saveRecords(heroList)
                Log.d("DataSync", "FINISH: Saved ${heroList.size} heroes (win/pick/ban from meta, ratings from ratings).")
            }

            // Called after saving, so cache and history are rebuilt from the new rows.
            repository.refreshCache()
            repository.refreshHistory()

            // A failed matchup step does not fail the whole sync.
            val matchSync = try {
                repository.fetchMatchSummary()
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine stops instead of being logged as a
                // matchup failure.
                if (e is CancellationException) throw e
                Log.e("DataSync", "Матчапы: шаг упал целиком", e)
                // A failed matchup step is reported as FAILED with a count of 0, while the hero
                // counts are kept.
                MatchSummary.FAILED to 0
            }

            // The counts are passed positionally: heroes built, matchup outcome, matchup count,
            // then records saved.
            return SyncResult(heroList.size, matchSync.first, matchSync.second, recordsSaved)

        } catch (e: Exception) {
            // Cancellation goes on to the caller. Any other failure in fetching, building or saving
            // returns a result with no other counts: the heroes saved, if the transaction had
            // already committed, else none.
            if (e is CancellationException) throw e
            // Logged before returning, so the cause is recorded even though the caller only gets a
            // count.
            Log.e("DataSync", "CRITICAL SYNC FAILURE", e)
            return SyncResult(heroesSaved)
        }
    }
}
