package unnamed

import android.content.Context
import com.quaretro.assistant.TestEnv
import com.quaretro.assistant.data.api.RetrofitClient
import com.quaretro.assistant.data.api.V1MatchupMatrix
import com.quaretro.assistant.data.api.V1MatrixRowDecoder.Companion as RowDecoder
import com.quaretro.assistant.data.local.AppDatabase
import com.quaretro.assistant.data.local.AppDatabase.Companion as Database
import com.quaretro.assistant.data.local.HeroEntity
import com.quaretro.assistant.data.local.RelationEntity
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.runBlocking

/**
 * Fills Room from the stub backend the way the sync does (hero list with meta, ratings and
 * attributes; both matchup matrices as HeroDataSyncCoroutine / MatchupSyncTask map them), then
 * registers names and catalog facts and applies the class table and the engine tuning as
 * DataSyncJob does. The sync itself is not in the build yet.
 */
object StubDraftData {

    fun load(context: Context): AppDatabase = runBlocking {
        TestEnv.backend()
        val api = RetrofitClient.INSTANCE.v1Instance
        val meta = api.getAllMeta().associateBy { it.heroId }
        val ratings = api.getAllRatings().associateBy { it.heroId }
        val attributes = api.getAllAttributes().associateBy { it.heroId }
        val heroes = api.getAllHeroes().map { h ->
            val m = meta.getValue(h.id)
            val r = ratings[h.id]
            val a = attributes[h.id]
            // Phase ranks only need to be populated here (hasPhaseData).
            val phased = a?.hasPhaseDeviations == true
            HeroEntity(
                id = h.id, name = h.name!!, winRate = m.winRate / 100f, pickRate = m.pickRate / 100f,
                banRate = m.banRate / 100f, role = HeroCatalog.resolveRole(h.role),
                early = r?.early ?: 5, mid = r?.mid ?: 5, late = r?.late ?: 5, heal = r?.heal ?: 0,
                sustain = r?.sustain ?: 5, control = r?.control ?: 5, mobility = r?.mobility ?: 5,
                hasRatings = r != null, serverLanes = a?.lane,
                phaseEarlyRank = if (phased) 1 else 0, phaseMidRank = if (phased) 1 else 0,
                phaseLateRank = if (phased) 1 else 0, phaseProfile = a?.phaseProfile ?: "unknown",
                hardCcCount = a?.hardCcCount ?: -1, softCcCount = a?.softCcCount ?: -1, ccTypes = a?.ccTypes ?: "",
                maxCcDuration = a?.maxCcDuration ?: 0f, healsAllies = a?.healsAllies ?: false,
                shieldCount = a?.shieldCount ?: 0, shieldsAllies = a?.shieldsAllies ?: false,
                dashCount = a?.dashCount ?: 0, hasBlink = a?.hasBlink ?: false, hasCcImmunity = a?.hasCcImmunity ?: false,
                speciality = a?.speciality ?: "", durabilityScale = a?.officialScale?.durability ?: 0f,
                offenseScale = a?.officialScale?.offense ?: 0f, abilityScale = a?.officialScale?.abilityEffects ?: 0f
            )
        }
        val db = Database.getInstance(context)
        db.heroDao().insertHeroes(heroes)
        val relations = ArrayList<RelationEntity>()
        for ((owner, row) in rows(api.getMatchupMatrix("counters", 200))) {
            // score > 0: the owner counters the row hero; stored as (row hero, owner).
            val forward = row.value!! > 0
            relations.add(
                RelationEntity(
                    heroId = if (forward) row.targetId else owner, targetId = if (forward) owner else row.targetId,
                    type = "counter", increaseWinRate = abs(row.value!!).toFloat(), source = "counters",
                    slicesUsed = row.slicesUsed, dataConfidence = (row.signAgreement ?: 0.0).toFloat()
                )
            )
        }
        for ((owner, row) in rows(api.getMatchupMatrix("synergy", 200))) {
            relations.add(
                RelationEntity(
                    heroId = min(owner, row.targetId), targetId = max(owner, row.targetId),
                    type = if (row.value!! > 0) "synergy" else "anti_synergy",
                    increaseWinRate = abs(row.value!!).toFloat(), source = "synergy", slicesUsed = row.slicesUsed,
                    dataConfidence = (row.signAgreement ?: 0.0).toFloat()
                )
            )
        }
        // One row per (hero, target, type), as the relations table keeps them.
        db.relationDao().insertRelations(relations.distinctBy { Triple(it.heroId, it.targetId, it.type) })
        HeroRegistry.registerHeroes(ArrayList(heroes.map { HeroNameEntry(it.id, it.name) }))
        HeroCatalog.loadHeroes(heroes)
        ClassMatchupTable.load(context, api.getClassMatchups().body()!!.string())
        BalanceConfig.engineTuning.save(context, api.getEngineTuning().body()!!.string())
        db
    }

    private fun rows(matrix: V1MatchupMatrix) = sequence {
        val decoder = RowDecoder.of(matrix.fields!!)
        for ((owner, list) in matrix.block!!.items!!) {
            for (cell in list) {
                val row = decoder.decode(cell)
                if (row?.value != null) yield(owner.toInt() to row)
            }
        }
    }
}
