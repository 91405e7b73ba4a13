/*
 * Checks GapAnalyzer on stub heroes. analyze takes the allies, the enemies and the user's lane,
 * and returns critical gaps with severities plus a role balance. appliesTo tells whether a given
 * hero closes a given gap from a given lane. Heroes are looked up by name in the loaded database,
 * so a name missing from the stub data fails in getValue.
 */
package unnamed

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Team gaps for the draft summary, on heroes synced from the stub backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GapAnalyzerTest {

    @Test
    fun findsTheGapsOfALineupAndWhoClosesThem() {
        val db = StubDraftData.load(RuntimeEnvironment.getApplication())
        val hero = db.heroDao().getAllHeroes().associateBy { it.name }
        // Wraps the named heroes in an ArrayList, the list type analyze is given here.
        fun team(vararg names: String) = ArrayList(names.map { hero.getValue(it) })

        val analysis = GapAnalyzer.analyze(team("Quillivar", "Tessaly", "Morrowin"), team("Yaroth", "Vandrel"), LaneRole.ROAMER)
        val gaps = analysis.criticalGaps.associateBy { it.type }

        // Damage types come from the static catalog only, which does not know the stub's heroes:
        // they all count as physical.
        assertEquals(
            setOf(DraftRestriction.NO_TANK, DraftRestriction.NO_ANTIHEAL, DraftRestriction.ALL_PHYSICAL,
                DraftRestriction.NO_INITIATOR, DraftRestriction.NO_CROWD_CONTROL),
            gaps.keys
        )
        assertEquals(Severity.CRITICAL, gaps.getValue(DraftRestriction.NO_TANK).severity)
        // The antiheal gap's detail names the enemy that causes it, here Yaroth.
        assertTrue(gaps.getValue(DraftRestriction.NO_ANTIHEAL).detail.contains("Yaroth"))
        assertEquals(Presence.MISSING, analysis.roleBalance.tank)
        assertEquals(Presence.LIMITED, analysis.roleBalance.mage)
        // A durable initiator closes the frontline gap from a frontline lane only.
        val noTank = gaps.getValue(DraftRestriction.NO_TANK)
        // The same hero closes the gap from the roamer lane but not from gold, and Solenne does
        // not close it from either.
        assertTrue(GapAnalyzer.appliesTo(hero.getValue("Dunmire"), noTank, LaneRole.ROAMER))
        assertFalse(GapAnalyzer.appliesTo(hero.getValue("Dunmire"), noTank, LaneRole.GOLD))
        assertFalse(GapAnalyzer.appliesTo(hero.getValue("Solenne"), noTank, LaneRole.ROAMER))
    }

    @Test
    fun ownLineupGapsWaitForThreeAlliesAndFollowTheLane() {
        val db = StubDraftData.load(RuntimeEnvironment.getApplication())
        val hero = db.heroDao().getAllHeroes().associateBy { it.name }
        fun team(vararg names: String) = ArrayList(names.map { hero.getValue(it) })

        // With two allies only the enemy-driven gaps are reported.
        val early = GapAnalyzer.analyze(team("Quillivar", "Tessaly"), team("Yaroth"), LaneRole.ROAMER)
        // Two allies are too few to judge the team's own lineup, so only the gap caused by an
        // enemy hero remains.
        assertEquals(listOf(DraftRestriction.NO_ANTIHEAL), early.criticalGaps.map { it.type })
        // From the gold lane the frontline is the others' job: a note, not a gap the user closes.
        val gold = GapAnalyzer.analyze(team("Quillivar", "Tessaly", "Morrowin"), team("Vandrel"), LaneRole.GOLD)
        val noTank = gold.criticalGaps.first { it.type == DraftRestriction.NO_TANK }
        assertEquals(Severity.INFO, noTank.severity)
        // From the gold lane, NO_TANK drops to INFO and is not tied to the user's role.
        assertFalse(noTank.roleDependent)
    }
}
