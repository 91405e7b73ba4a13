/*
 * Drives HeroDashboardActivity under Robolectric against a fresh Room database and the stub
 * backend. Each test seeds heroes and optional relations through HeroTestData, opens the dashboard
 * with open, waits on the activity's adapters or view visibility, then reads TextViews and adapter
 * items. The database is reset before and after every test, so one test's rows never reach the
 * next. The backend's request log lets a test prove whether matchups came from the server. Its
 * failNext scripts a server failure for the offline path.
 */
package com.quaretro.assistant

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dewise.assistant.R
import com.quaretro.assistant.HeroTestData.stubHeroes
import com.quaretro.assistant.AccountTestSupport.waitUntil
import com.quaretro.assistant.data.local.HeroEntity
import com.quaretro.assistant.data.local.RelationEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The hero dashboard: header, rates, curve and attributes, and the four matchup lists. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeroDashboardActivityTest {

    /**
     * The class config substitutes a plain Application, so this is not the app's own App subclass
     * and its start-up work does not run in these tests.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The stub backend from TestEnv; its recorded requests and scripted failures are what the
     * matchup tests inspect.
     */
    private val backend = TestEnv.backend()

    /**
     * Resetting drops the shared database instance, so the next getInstance opens a new one for
     * this test.
     */
    @Before fun setUp() = HeroTestData.resetDatabase()

    @After fun tearDown() = HeroTestData.resetDatabase()

    /**
     * A null heroId leaves the extra out entirely, which is how the missing-hero case is reached;
     * setup() runs create, start and resume, so the views exist on return.
     */
    private fun open(heroId: Int?): HeroDashboardActivity {
        val intent = Intent(app, HeroDashboardActivity::class.java)
        if (heroId != null) intent.putExtra("hero_id", heroId)
        return Robolectric.buildActivity(HeroDashboardActivity::class.java, intent).setup().get()
    }

    /**
     * Reads a TextView's text as a plain String for assertEquals.
     */
    private fun HeroDashboardActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both read as false.
     */
    private fun HeroDashboardActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun showsTheHeroAndItsMatchupsFromTheLocalRelations() {
        // Hero 501 counters 502 and is anti-synergistic with 506 (501 as heroId). It is countered
        // by 503, and 505 pairs well with it (501 as targetId). Each relation type and direction
        // should land in its own one-item list.
        HeroTestData.store(app, stubHeroes(), listOf(
            RelationEntity(heroId = 501, targetId = 502, type = "counter", increaseWinRate = 0.04f),
            RelationEntity(heroId = 503, targetId = 501, type = "counter", increaseWinRate = 0.03f),
            RelationEntity(heroId = 505, targetId = 501, type = "synergy", increaseWinRate = 0.02f),
            RelationEntity(heroId = 501, targetId = 506, type = "anti_synergy", increaseWinRate = 0.025f)))
        val dashboard = open(501)
        // Loading is asynchronous; a non-empty counters list marks the point where the matchups
        // have been filled in.
        waitUntil("the matchups") { dashboard.countersAdapter.items.isNotEmpty() }

        assertTrue(dashboard.shown(R.id.groupHeroContent))
        assertEquals("Brannoch", dashboard.text(R.id.tvDetailHeroName))
        assertEquals(dashboard.getString(R.string.meta_role_fighter), dashboard.text(R.id.tvDetailHeroRole))
        assertEquals("A", dashboard.text(R.id.tvHeroTierBadge))
        // The stub's rates are stored as fractions, divided by 100 in HeroTestData, and shown as
        // one-decimal percents: a stored 0.516 shows as "51.6%".
        assertEquals("51.6%", dashboard.text(R.id.tvDetailWinRate))
        assertEquals("7.4%", dashboard.text(R.id.tvDetailPickRate))
        assertEquals("4.2%", dashboard.text(R.id.tvDetailBanRate))
        assertEquals(false, dashboard.shown(R.id.tvStatsPending))
        // The early-game bar's progress is the hero's early rating taken straight from the stub
        // data.
        assertEquals(7, dashboard.findViewById<ProgressBar>(R.id.pbDetailEarly).progress)
        assertEquals(dashboard.getString(R.string.hero_rating_value, 5), dashboard.text(R.id.tvDetailLateVal))
        assertEquals(dashboard.getString(R.string.hero_rating_value, 7), dashboard.text(R.id.tvDetailSustain))

        assertEquals(listOf(502), dashboard.countersAdapter.items.map { it.id })
        assertEquals(listOf(503), dashboard.mostCounteredAdapter.items.map { it.id })
        assertEquals(listOf(505), dashboard.synergiesAdapter.items.map { it.id })
        assertEquals(listOf(506), dashboard.antiSynergiesAdapter.items.map { it.id })
        // Anti-synergy scores are the stored increaseWinRate negated: 0.025 in the relation
        // becomes -0.025 in the list.
        assertEquals(-0.025f, dashboard.antiSynergiesAdapter.items[0].score)
        // Local relations were enough: the server was not asked.
        assertTrue(backend.requests().none { it.path.endsWith("meta/hero/501/matchups") })

        // A listed hero opens its own dashboard; back closes this one.
        val list = dashboard.findViewById<RecyclerView>(R.id.rvCounters)
        // RecyclerView creates its view holders only after a layout pass, so position 0 can be
        // null until then.
        waitUntil("the counters' cards") { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping the first counter card starts a new dashboard for that card's hero, 502, not for
        // the one on screen.
        assertEquals(502, shadowOf(dashboard).nextStartedActivity.getIntExtra("hero_id", -1))
        dashboard.findViewById<View>(R.id.btnBack).performClick()
        assertTrue(dashboard.isFinishing)
    }

    @Test
    fun withoutLocalRelationsTheServersMatchupsShowAndOfflineOffersRetry() {
        // No relations are stored, so the dashboard has nothing local and must ask the server for
        // hero 503's matchups.
        HeroTestData.store(app, stubHeroes())
        // Only the next request to this path fails, so a later retry reaches the normal stub
        // response.
        backend.failNext("meta/hero/503/matchups", 503, emptyMap())
        val dashboard = open(503)
        // A failed fetch puts every matchup section into its offline state, not only the counters.
        waitUntil("the offline state") { dashboard.shown(R.id.groupCountersOffline) }
        assertTrue(dashboard.shown(R.id.groupAntiSynergiesOffline))
        assertEquals(false, dashboard.shown(R.id.rvCounters))

        // The retry button of one section reloads all four lists, as the counters' list reappears
        // after it.
        dashboard.findViewById<View>(R.id.btnSynergiesRetry).performClick()
        waitUntil("the server's matchups") { dashboard.shown(R.id.rvCounters) }
        assertTrue(dashboard.countersAdapter.items.isNotEmpty())
        assertTrue(dashboard.synergiesAdapter.items.isNotEmpty())
        // Anti-synergies from the server also carry scores of zero or below.
        assertTrue(dashboard.antiSynergiesAdapter.items.all { it.score <= 0f })
        assertEquals(false, dashboard.shown(R.id.groupCountersOffline))
    }

    @Test
    fun unmeasuredStatsShowAsPending() {
        // A synthetic stat source marks these rates as not measured; no rating fields are passed,
        // so the entity keeps its default ratings and hasRatings.
        HeroTestData.store(app, listOf(HeroEntity(id = 700, name = "Fresh", winRate = 0.5f, pickRate = 0.01f, banRate = 0f,
            role = "Tank", statSource = HeroEntity.STAT_SOURCE_SYNTHETIC)))
        val dashboard = open(700)
        waitUntil("the header") { dashboard.shown(R.id.groupHeroContent) }
        // With synthetic stats the rates, and the tier badge derived from them, all show the
        // empty-stat text instead of numbers.
        assertTrue(dashboard.shown(R.id.tvStatsPending))
        assertEquals(dashboard.getString(R.string.hero_stat_empty), dashboard.text(R.id.tvDetailWinRate))
        assertEquals(dashboard.getString(R.string.hero_stat_empty), dashboard.text(R.id.tvHeroTierBadge))
        // Ratings that are only fill defaults: no power curve, no attributes.
        assertTrue(dashboard.shown(R.id.tvRatingsAbsent))
        assertEquals(false, dashboard.shown(R.id.groupCombatAttributes))
    }

    @Test
    fun anUnknownOrMissingHeroShowsNotFound() {
        HeroTestData.store(app, stubHeroes(2))
        // Only the first two stub heroes are stored, so id 999 matches none and the dashboard
        // falls to not found.
        val unknown = open(999)
        waitUntil("not found") { unknown.shown(R.id.groupHeroNotFound) }
        assertEquals(false, unknown.shown(R.id.groupHeroContent))
        unknown.findViewById<View>(R.id.btnHeroNotFoundBack).performClick()
        assertTrue(unknown.isFinishing)

        // Without a hero id, not found is shown at once with no wait, and the loading skeleton
        // never appears.
        val missing = open(null)
        assertTrue(missing.shown(R.id.groupHeroNotFound))
        assertEquals(false, missing.shown(R.id.groupHeroSkeleton))
    }
}
