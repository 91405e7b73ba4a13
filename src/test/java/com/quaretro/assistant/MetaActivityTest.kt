/*
 * Runs MetaActivity against a Room database filled through HeroTestData. It checks the sorted
 * list, the search box, the role chips, and the empty, error and not-found states. The database is
 * reset before and after each test, and heroes are stored before open(), because the activity
 * loads the list in the background during setup; waitUntil polls until that load shows. A plain
 * Application replaces App in this class, so App's own startup never runs here.
 */
package com.quaretro.assistant

import android.app.Application
import android.view.View
import android.widget.TextView
import com.dewise.assistant.R
import com.quaretro.assistant.HeroTestData.stubHeroes
import com.quaretro.assistant.AccountTestSupport.waitUntil
import com.quaretro.assistant.data.local.AppDatabase
import com.quaretro.assistant.data.local.AppDatabase.Companion as Databases
import com.quaretro.assistant.data.local.HeroEntity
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
import unnamed.HeroScoreHelper

/** The Heroes tab: the meta list from Room, its filters and its states. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MetaActivityTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before fun setUp() = HeroTestData.resetDatabase()

    @After fun tearDown() = HeroTestData.resetDatabase()

    private fun open(): MetaActivity = Robolectric.buildActivity(MetaActivity::class.java).setup().get()

    /**
     * Reads the adapter's current items, so it reflects whatever search and role filter are
     * applied.
     */
    private fun MetaActivity.names() = adapter.items.map { it.hero.name }

    @Test
    fun heroesAreSortedByMetaScoreAndFilteredByRoleAndSearch() {
        // One hero without measured stats: it stays in the list, below every scored hero.
        val heroes = stubHeroes() + HeroEntity(id = 600, name = "Newcomer", winRate = 0.6f, pickRate = 0.2f, banRate = 0.4f,
            role = "Mage", statSource = HeroEntity.STAT_SOURCE_SYNTHETIC)
        HeroTestData.store(app, heroes)
        // Worked number: a sync 90 minutes ago is expected to show as 1 hour, so partial hours are
        // dropped.
        app.getSharedPreferences("app_settings", 0).edit()
            .putLong("last_sync_time", System.currentTimeMillis() - 90 * 60_000L).commit()

        val meta = open()
        waitUntil("the list") { meta.adapter.items.isNotEmpty() }
        // The expected order puts measured heroes by descending first value of scoreOf, then
        // appends Newcomer, whose synthetic stats leave it with a null tier.
        val expected = heroes.filter { it.hasMeasuredStats }.sortedByDescending { HeroScoreHelper.scoreOf(it).first }
            .map { it.name } + "Newcomer"
        assertEquals(expected, meta.names())
        assertEquals("S+", meta.adapter.items.first { it.hero.name == "Yaroth" }.tier)
        assertEquals(null, meta.adapter.items.last().tier)
        assertEquals(View.VISIBLE, meta.recyclerHeroes.visibility)
        assertEquals(View.GONE, meta.llSkeleton.visibility)
        assertEquals(meta.getString(R.string.meta_updated_hours, 1), meta.tvMetaUpdated.text.toString())

        // The query is matched lower-cased, against the name and the display name.
        meta.etSearchHero.setText("  KEST")
        assertEquals(listOf("Kestrune"), meta.names())
        assertEquals(View.VISIBLE, meta.btnClearSearch.visibility)
        meta.btnClearSearch.performClick()
        assertEquals("", meta.etSearchHero.text.toString())
        assertEquals(View.GONE, meta.btnClearSearch.visibility)
        // Clearing the search brings back all 13 heroes: the default stubHeroes() plus Newcomer.
        assertEquals(13, meta.names().size)

        val mageChip = meta.roleChips.map { it as TextView }.first { it.tag == "Mage" }
        mageChip.performClick()
        // Newcomer stays last even inside the Mage filter. Once chosen, the chip's text colour
        // changes to 0xFF0F1117.
        assertEquals(listOf("Quillivar", "Solenne", "Newcomer"), meta.names())
        assertEquals(0xFF0F1117.toInt(), mageChip.currentTextColor)

        // Nothing matches: the not-found state; resetting brings back every hero.
        meta.etSearchHero.setText("zzz")
        assertEquals(View.VISIBLE, meta.llNotFound.visibility)
        // The reset button clears both filters, setting the role back to "All" and the query to
        // empty.
        meta.findViewById<View>(R.id.btnResetFilters).performClick()
        assertEquals("All", meta.selectedRole)
        assertEquals("", meta.searchQuery)
        assertEquals(13, meta.names().size)
        assertEquals(View.GONE, meta.llNotFound.visibility)
    }

    @Test
    fun tappingAHeroOpensItsDashboard() {
        HeroTestData.store(app, stubHeroes(3))
        val meta = open()
        // Waits until the first row is bound, not just loaded, because the click needs an item
        // view.
        waitUntil("the list") { meta.recyclerHeroes.findViewHolderForAdapterPosition(0) != null }
        meta.recyclerHeroes.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(meta).nextStartedActivity
        assertEquals(HeroDashboardActivity::class.java.name, started.component?.className)
        // The hero id travels as the "hero_id" extra; the -1 default makes a missing extra fail
        // the check.
        assertEquals(meta.adapter.items[0].hero.id, started.getIntExtra("hero_id", -1))
    }

    @Test
    fun emptyStateOffersASyncThatGivesTheButtonBack() {
        // With no heroes stored, the load ends in the empty state: the update time reads "never"
        // and the section header is hidden.
        val meta = open()
        waitUntil("the empty state") { meta.llEmptyState.visibility == View.VISIBLE }
        assertEquals(meta.getString(R.string.meta_empty_title), meta.tvEmptyTitle.text.toString())
        assertEquals(meta.getString(R.string.meta_updated_never), meta.tvMetaUpdated.text.toString())
        assertEquals(View.GONE, meta.findViewById<View>(R.id.llSectionHeader).visibility)

        // The button is locked while the sync runs; whatever the sync brings, it comes back and the
        // list is loaded again.
        meta.btnEmptySync.performClick()
        waitUntil("the sync's end") { meta.btnEmptySync.isEnabled }
        // Once the sync has ended, the label is back to sync-now and the progress bar is hidden.
        assertEquals(meta.getString(R.string.meta_sync_now), meta.btnEmptySync.text.toString())
        assertEquals(View.GONE, meta.pbSync.visibility)
    }

    @Test
    fun aFailedLoadShowsTheErrorState() {
        // A database without its heroes table makes the read throw.
        Databases.getInstance(app).openHelper.writableDatabase.execSQL("DROP TABLE heroes")
        val meta = open()
        waitUntil("the error state") { meta.llEmptyState.visibility == View.VISIBLE }
        assertEquals(meta.getString(R.string.meta_error_title), meta.tvEmptyTitle.text.toString())
        assertEquals(meta.getString(R.string.meta_error_message), meta.tvEmptyMessage.text.toString())
        assertTrue(meta.heroes.isEmpty())
    }
}
