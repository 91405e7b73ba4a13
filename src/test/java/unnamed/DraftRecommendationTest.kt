/*
 * Exercises draft recommendations on the stub hero data at four levels.
 * OverlayService.recommendDraft gives the full answer with cards and a summary,
 * RecommendationEngine.recommend gives raw scores, draftWeights shows how the synced tuning is
 * blended over draft progress, and evaluateVerdict judges the leader's margin. Each test loads the
 * stub database and puts its own engine into a Robolectric-built service, so service calls and
 * direct engine calls score the same data. The service reads user choices from the app
 * preferences, while the engine takes them as arguments.
 */
package unnamed

import android.app.Application
import com.quaretro.assistant.OverlayService
import com.quaretro.assistant.data.local.HeroRelationLists
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Picks for a draft as the overlay asks for them (recommendDraft), on data synced from the stub backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DraftRecommendationTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var engine: RecommendationEngine
    private lateinit var service: OverlayService

    @Before
    fun setUp() {
        val db = StubDraftData.load(context)
        engine = RecommendationEngine(db.heroDao(), db.relationDao(), db.feedbackDao())
        service = Robolectric.buildService(OverlayService::class.java).create().get()
        // Replacing the service's engine is what makes recommendDraft score against the stub
        // database loaded above.
        service.recommendationEngine = engine
    }

    /**
     * !! fails the test at once if the stub data did not register the name.
     */
    private fun id(name: String) = HeroRegistry.getHeroId(name)!!

    private fun pick(name: String) = HeroPick(id(name), name, 0.9f, "?", 0.9f)

    private val allies = listOf("Quillivar", "Tessaly", "Morrowin")
    private val enemies = listOf("Vandrel", "Brannoch")

    @Test
    fun recommendsFiveRoamPicksWithSummary() = runBlocking {
        // commit() writes synchronously, so recommendDraft reads these settings in the same test
        // step.
        appPreferences(context).edit()
            .putString("draft_strategy", "late")
            .putStringSet("preferred_hero_ids", setOf(id("Halvey").toString()))
            .putStringSet("blacklist_hero_ids", setOf(id("Ozzimar").toString()))
            .commit()

        val (top, summary) = service.recommendDraft(
            "roam", allies.map { pick(it) }, enemies.map { pick(it) }, listOf(id("Kestrune")), 40L, null, service
        )

        // Every free roamer, none of the drafted, banned or blacklisted heroes, best first.
        assertEquals(setOf("Dunmire", "Halvey", "Yaroth", "Prellis", "Solenne"), top.map { it.name }.toSet())
        // Sorting by score must reproduce the list unchanged, so the cards already come back best
        // first.
        assertEquals(top.sortedByDescending { it.score }, top)
        for (item in top) {
            assertTrue(item.explanations.isNotEmpty() && item.drivers.isNotEmpty())
            assertTrue(item.counterPicks.size <= 2 && enemies.containsAll(item.counterPicks.map { it.name }))
            assertTrue(item.synergyPicks.size <= 2 && allies.containsAll(item.synergyPicks.map { it.name }))
        }
        assertTrue(top.any { it.counterPicks.isNotEmpty() } && top.any { it.synergyPicks.isNotEmpty() })
        // Every card after the first carries a warning that starts with the fixed text followed by
        // the leader's name.
        assertTrue(top.drop(1).all { item -> item.warnings.any { it.startsWith("Уступает " + top[0].name) } })
        val tank = top.first { it.name == "Dunmire" }
        assertTrue(tank.roleReasons.contains("Закрывает дыру: Нет фронтлайна"))
        assertTrue(tank.idealReasons.contains("Закрывает пробел: Нет фронтлайна"))

        assertEquals("Vandrel", summary.threatName)
        assertEquals("WR 53.9%, PR 6.8%, BR 31.4%", summary.threatStats)
        assertNotNull(summary.allyText)
        assertNotNull(summary.matchupText)
        assertNotNull(summary.allyReport)
        assertNotNull(summary.enemyReport)
        assertTrue(summary.gapAnalysis!!.criticalGaps.map { it.type }.containsAll(listOf(DraftRestriction.NO_TANK, DraftRestriction.NO_INITIATOR)))
        assertNotNull(summary.verdict)
    }

    @Test
    fun theChosenStrategyIsTheOwnPlanThatPhaseFitScoresAgainst() = runBlocking {
        suspend fun scores(strategy: String): Map<String, Float> {
            appPreferences(context).edit().putString("draft_strategy", strategy).commit()
            return service.recommendDraft("roam", allies.map { pick(it) }, enemies.map { pick(it) }, emptyList(), 40L, null, service)
                .first.associate { it.name to it.score }
        }
        val early = scores("early")
        // Only the strategy preference changes between the two calls, so any score difference
        // comes from the plan that phase fit scores against.
        val late = scores("late")
        // Halvey fades, Prellis scales; the allies' own profiles point to no plan.
        assertTrue(early.getValue("Halvey") > late.getValue("Halvey"))
        assertTrue(late.getValue("Prellis") > early.getValue("Prellis"))
    }

    @Test
    fun preferredHeroesGetTheBonusAndExcludedOnesAreNeverProposed() = runBlocking {
        val allyIds = allies.map { id(it) }
        val enemyIds = enemies.map { id(it) }
        suspend fun run(preferred: Set<Int>, excluded: Set<Int>) =
            engine.recommend(enemyIds, allyIds, emptyList(), "roam", DraftStrategy.BALANCE, preferred, excluded).first

        val plain = run(emptySet(), emptySet()).associate { it.name to it.score }
        val withPool = run(setOf(id("Solenne")), setOf(id("Dunmire"))).associate { it.name to it.score }

        // The preferred-hero bonus is a flat 1.5 added to the score; for example, 4.2 becomes 5.7,
        // and nothing else about that hero changes.
        assertEquals(plain.getValue("Solenne") + 1.5f, withPool.getValue("Solenne"), 1e-4f)
        // Exclusion removes the hero outright, and the plain run shows that Dunmire would
        // otherwise be listed.
        assertFalse(withPool.containsKey("Dunmire"))
        assertTrue(plain.containsKey("Dunmire"))
    }

    @Test
    fun syncedTuningIsWhatTheEngineWeighsWith() {
        // Stub tuning: early meta 0.18, late counter 0.26, window 0.2..0.8; both sets sum to 1.
        assertEquals("stub-tuning-1", BalanceConfig.current.configHash)
        // Progress 0.1 lies below the 0.2..0.8 window, so the early weights apply unchanged; 0.9
        // lies above it and gives the late ones.
        assertEquals(0.18, draftWeights(0.1, DraftStrategy.BALANCE).meta, 1e-9)
        assertEquals(0.26, draftWeights(0.9, DraftStrategy.BALANCE).counter, 1e-9)
        // 0.5 is the window's midpoint, so each weight is the mean of its early and late values:
        // (0.16 + 0.20) / 2 = 0.18.
        assertEquals((0.16 + 0.20) / 2, draftWeights(0.5, DraftStrategy.BALANCE).synergy, 1e-9)
        // An early or late plan doubles the phase weight before the weights are scaled back to 1.
        assertEquals(0.10 / 1.05, draftWeights(0.0, DraftStrategy.LATE).phase, 1e-9)

        // A payload that fails the checks keeps the config in force and the saved payload.
        val saved = context.getSharedPreferences("engine_tuning", 0).getString("payload", null)
        // A negative meta weight fails validation, so neither the current config nor the stored
        // payload changes.
        BalanceConfig.engineTuning.save(context, """{"version": 2, "early": {"meta": -1.0}}""")
        assertEquals("stub-tuning-1", BalanceConfig.current.configHash)
        assertEquals(saved, context.getSharedPreferences("engine_tuning", 0).getString("payload", null))
    }

    @Test
    fun verdictWeighsTheLeadersMargin() {
        val shape = BalanceConfig.current.decisionShape
        // A single candidate has no margin to weigh, so there is no verdict.
        assertNull(evaluateVerdict(listOf(10.0), 0.9, shape))
        assertEquals("CLEAR", evaluateVerdict(listOf(10.0, 8.0, 7.0, 6.0, 5.0), 0.8, shape)!!.level)
        // The same margin with too little data behind the leader is only a slight lead.
        assertEquals("SLIGHT", evaluateVerdict(listOf(10.0, 8.0, 7.0, 6.0, 5.0), 0.1, shape)!!.level)
        // A tie at the top (10.0 and 10.0) gives DEGENERATE even with a high data level.
        assertEquals("DEGENERATE", evaluateVerdict(listOf(10.0, 10.0, 9.99), 0.8, shape)!!.level)
    }

    @Test
    fun aHeroThatCountersTheEnemyRanksAboveOneThatDoesNotAndShowsIt() = runBlocking {
        // Relations as the app's own sync stores them (direction, points, sign agreement as confidence).
        DataSyncRepository.syncData(context)
        // Run after the sync has changed the relation rows and before the engine is queried.
        SuspendTaskRunner(engine, null, 5).invokeSuspend(Unit)
        val relations = engine.relationDao.getAllRelations()
        // Both supports; Yaroth has a clear measured edge on Tessaly, Prellis next to none.
        val edge = HeroRelationLists.counters(id("Tessaly"), relations).associate { it.heroId to it.delta }
        // A missing Prellis row counts as 0, which also passes the < 0.5 check.
        assertTrue(edge.getValue(id("Yaroth")) > 2f && (edge[id("Prellis")] ?: 0f) < 0.5f)

        val top = engine.recommend(listOf(id("Tessaly")), emptyList(), emptyList(), "roam", DraftStrategy.BALANCE, emptySet(), emptySet()).first
        val names = top.map { it.name }
        // indexOf returns -1 for an absent name, so this fails if either hero is missing: an
        // absent Prellis makes the range empty.
        assertTrue(names.indexOf("Yaroth") in 0 until names.indexOf("Prellis"))
        val card = top.first { it.name == "Yaroth" }
        val pick = card.counterPicks.single { it.name == "Tessaly" }
        assertTrue(pick.measured && pick.value > 1.0f)
        assertTrue(card.idealReasons.any { it.startsWith("Сильный контрпик против Tessaly") })
    }

    @Test
    fun pairsWithoutRowsFallBackToTheClassTable() = runBlocking {
        val db = StubDraftData.load(context)
        db.relationDao().deleteAllRelations()
        SuspendTaskRunner(engine, null, 5).invokeSuspend(Unit)

        // With every relation row deleted no pair has a measured value, so the score must come
        // from the class table.
        val fallback = RecommendationEngine.counterScore(engine, id("Dunmire"), id("Morrowin"))
        assertFalse(fallback.measured)
        // "Assassin>Tank" is taken as stored for the tank against the assassin.
        assertEquals(ClassMatchupTable.table.getValue("Assassin>Tank").delta.toFloat(), fallback.value, 1e-6f)
        // Checks that the matchups and table views hold the same entries.
        assertEquals(ClassMatchupTable.matchups, ClassMatchupTable.table)
    }
}
