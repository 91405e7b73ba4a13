/*
 * Checks the ban suggestions from RecommendationCoroutine kind 0 on draft data that StubDraftData
 * loads into a database, with a Robolectric-built OverlayService holding the recommendation
 * engine. Each ban's expected score is rebuilt from its ban percentage plus a bounded counter term
 * against the allies.
 */
package unnamed

import android.app.Application
import com.quaretro.assistant.OverlayService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Ban suggestions (RecommendationCoroutine kind 0) on data synced from the stub backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BanRecommendationTest {

    /**
     * Looks the hero up by name in HeroRegistry; the !! fails the test if a name is not
     * registered.
     */
    private fun pick(name: String) = HeroPick(HeroRegistry.getHeroId(name)!!, name, 0.9f, "?", 0.9f)

    @Test
    fun suggestsFiveBansWithReasons() = runBlocking {
        val db = StubDraftData.load(RuntimeEnvironment.getApplication())
        val service = Robolectric.buildService(OverlayService::class.java).create().get()
        service.recommendationEngine = RecommendationEngine(db.heroDao(), db.relationDao(), db.feedbackDao())
        val drafted = listOf("Quillivar", "Tessaly", "Vandrel", "Kestrune")

        @Suppress("UNCHECKED_CAST")
        suspend fun bans(lane: String?) = RecommendationCoroutine(
            0, service, listOf(pick("Kestrune").id), listOf(pick("Quillivar"), pick("Tessaly")), listOf(pick("Vandrel")), lane
        ).run() as List<RecommendationItem>
        val bans = bans("mid")

        assertEquals(5, bans.size)
        assertEquals(bans.sortedByDescending { it.score }, bans)
        assertTrue(bans.none { it.hero.name in drafted })
        for (ban in bans) {
            // Every reason opens with the ban percentage formatted to one decimal in the US
            // locale, so 12.34 reads as 12.3%.
            assertTrue(ban.reason, ban.reason.startsWith("банят " + String.format(java.util.Locale.US, "%.1f%%", ban.banPct)))
        }
        // Heroes of the user's lane count a quarter more and say so.
        val laner = bans.first { it.hero.name == "Yaroth" }
        assertTrue(laner.laneMatch && laner.reason.contains("играет вашу полосу"))
        // The lane bonus is a pure factor: the same hero's score without a lane is exactly 1.25
        // times smaller.
        assertEquals(bans(null).first { it.hero.name == "Yaroth" }.score * 1.25, laner.score, 1e-9)
        // Each candidate is weighed against the allies (Vandrel), as its reason says, not the enemies.
        for (ban in bans(null)) {
            val vsAllies = RecommendationEngine.counterDetail(service.recommendationEngine, ban.hero.id, pick("Vandrel").id).value
            // The counter value is divided by 10, clamped to ±1 and multiplied by 10 again, so the
            // term stays within ±10 points; a value of 5 adds 5, while 40 adds only 10.
            assertEquals(ban.banPct + (vsAllies / 10.0).coerceIn(-1.0, 1.0) * 10.0, ban.score, 1e-9)
            assertEquals(vsAllies > 0.0, ban.reason.contains("силён против уже взятых союзников"))
        }
    }
}
