/*
 * Drives HeroSwipeActivity's ban and preferred pools. Each test seeds heroes, opens the screen,
 * waits for its hero list, and then fakes drags. Each fake drag dispatches a started event and a
 * drop event carrying the HeroEntity as local state straight to a zone view. Results are read from
 * the string sets stored under blacklist_hero_ids and preferred_hero_ids, the activity's id sets,
 * the child counts of the grid and zones, and the count labels. A last test checks that the screen
 * opens from MetaActivity and SettingsActivity.
 */
package com.quaretro.assistant

import android.app.Application
import android.os.Looper
import android.view.DragEvent
import android.view.View
import android.widget.LinearLayout
import com.dewise.assistant.R
import com.quaretro.assistant.HeroTestData.stubHeroes
import com.quaretro.assistant.AccountTestSupport.waitUntil
import com.quaretro.assistant.data.local.HeroEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.DragEventBuilder
import org.robolectric.shadows.ShadowToast

/** The hero pools: cards dragged into the ban zone, the preferred zone or back to the grid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeroSwipeActivityTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Mode 0 is MODE_PRIVATE; these are the same app_settings prefs the pools are stored in.
     */
    private val prefs = app.getSharedPreferences("app_settings", 0)

    init {
        TestEnv.backend() // Settings (one of the entries) opens the secure prefs
    }

    @Before fun setUp() = HeroTestData.resetDatabase()

    @After fun tearDown() = HeroTestData.resetDatabase()

    private fun open(): HeroSwipeActivity {
        val swipe = Robolectric.buildActivity(HeroSwipeActivity::class.java).setup().get()
        // Heroes load asynchronously from Room; an empty list means the grid is not built yet.
        waitUntil("the heroes") { swipe.heroes.isNotEmpty() }
        return swipe
    }

    /**
     * Mirrors the platform's order, with a started event before the drop; both carry the hero as
     * local state, which the zone's drag handling reads.
     */
    private fun drop(target: View, hero: HeroEntity) {
        target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(hero).build())
        target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(hero).build())
    }

    private fun HeroSwipeActivity.cards(zone: android.view.ViewGroup) =
        (0 until zone.childCount).map { zone.getChildAt(it) }.filter { it.tag == "hero_item" }.size

    @Test
    fun heroesDropIntoTheZonesAndAreStored() {
        HeroTestData.store(app, stubHeroes(6))
        val swipe = open()
        // Every stored hero starts as a card in the grid.
        assertEquals(6, swipe.heroGrid.childCount)
        val kestrune = swipe.heroes.first { it.id == 502 }

        drop(swipe.blacklistZone, kestrune)
        // Pool ids are stored as strings of the hero ids.
        assertEquals(setOf("502"), prefs.getStringSet("blacklist_hero_ids", null))
        assertEquals(1, swipe.cards(swipe.blacklistZone))
        assertEquals(5, swipe.heroGrid.childCount)
        // The label shows the pool size against its limit of 20.
        assertEquals(swipe.getString(R.string.swipe_ban_count, 1, 20), swipe.blacklistCount.text.toString())

        // From the ban zone to the preferred zone, then back to the grid.
        drop(swipe.preferredZone, kestrune)
        // A hero sits in one pool at most: dropping it on the preferred zone takes it out of the
        // ban set.
        assertEquals(emptySet<String>(), prefs.getStringSet("blacklist_hero_ids", null))
        assertEquals(setOf("502"), prefs.getStringSet("preferred_hero_ids", null))
        assertEquals(swipe.getString(R.string.swipe_preferred_count, 1, 20), swipe.preferredCount.text.toString())
        drop(swipe.heroGrid, kestrune)
        // Dropping on the grid removes the hero from its pool and puts its card back, so the grid
        // has six again.
        assertEquals(emptySet<String>(), prefs.getStringSet("preferred_hero_ids", null))
        assertEquals(6, swipe.heroGrid.childCount)

        // A long press on a (laid out) card starts its drag.
        shadowOf(Looper.getMainLooper()).idle()
        // performLongClick returns true only if a listener handled the press.
        assertTrue((swipe.heroGrid.getChildAt(0) as LinearLayout).performLongClick())
    }

    @Test
    fun theBanListHoldsTwentyAndResetClearsBothPools() {
        val heroes = (1..22).map { HeroEntity(id = it, name = "Hero$it", winRate = 0.5f, pickRate = 0.05f, banRate = 0.05f, role = "Tank") }
        HeroTestData.store(app, heroes)
        // Stored pools as the engine reads them; ids of heroes that no longer exist are dropped on load.
        prefs.edit().putStringSet("blacklist_hero_ids", (1..20).map { "$it" }.toSet() + "999")
            .putStringSet("preferred_hero_ids", setOf("21")).commit()
        val swipe = open()
        // Id 999 is not a stored hero and is dropped on load, leaving exactly ids 1 to 20.
        assertEquals((1..20).toSet(), swipe.blacklistIds)

        // heroes[21] has id 22; the ban pool is already at its limit of 20, so the drop is refused
        // with a toast.
        drop(swipe.blacklistZone, heroes[21])
        assertFalse(swipe.blacklistIds.contains(22))
        assertEquals(swipe.getString(R.string.swipe_ban_full, 20), ShadowToast.getTextOfLatestToast())

        swipe.findViewById<View>(R.id.btnSwipeReset).performClick()
        // Reset empties both stored sets, not just the ban pool.
        assertEquals(emptySet<String>(), prefs.getStringSet("blacklist_hero_ids", null))
        assertEquals(emptySet<String>(), prefs.getStringSet("preferred_hero_ids", null))
        // All 22 heroes, including the 20 formerly banned, are back in the grid.
        assertEquals(22, swipe.heroGrid.childCount)
    }

    @Test
    fun thePoolsOpenFromTheHeroesTabAndSettings() {
        val meta = Robolectric.buildActivity(MetaActivity::class.java).setup().get()
        // The heroes tab's button launches the pools screen.
        meta.findViewById<View>(R.id.btnOpenHeroSwipe).performClick()
        assertEquals(HeroSwipeActivity::class.java.name, shadowOf(meta).nextStartedActivity.component?.className)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Settings has its own row for the same screen.
        settings.findViewById<View>(R.id.rowHeroPools).performClick()
        assertEquals(HeroSwipeActivity::class.java.name, shadowOf(settings).nextStartedActivity.component?.className)
    }
}
