/*
 * Checks, on Robolectric with a plain Application, how HeroScoreHelper turns win, pick and ban
 * rates into a score and tier letter, how HeroEntity exposes its ratings, and the order in which
 * HeroMatchupMapper.resolveHeroIcon picks an icon. The S+ and S cases take their rates from
 * BalanceConfig.current, so they follow the configured thresholds, while the B and C cases use
 * fixed rates. The icon test writes files into the app cache's hero_icons folder, and its results
 * depend on their sizes.
 */
package unnamed

import android.app.Application
import com.dewise.assistant.R
import com.quaretro.assistant.data.local.HeroEntity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The rules the Heroes list and the dashboard rest on: meta score and tier, icon source, ratings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeroScoreHelperTest {

    /**
     * Takes rates in percent and stores them as fractions, so 49.3 becomes 0.493; early is always
     * 8.
     */
    private fun hero(win: Float, pick: Float, ban: Float, hasRatings: Boolean = true) =
        HeroEntity(id = 9999, name = "Probe", winRate = win / 100f, pickRate = pick / 100f, banRate = ban / 100f,
            role = "Mage", early = 8, hasRatings = hasRatings)

    @Test
    fun tiersFollowTheEngineThresholds() {
        val tiers = BalanceConfig.current.tiers
        // S+ needs both the ban rate and the win rate; a high win rate alone is S.
        assertEquals("S+", HeroScoreHelper.scoreOf(hero(tiers.sPlusWinRate.toFloat() + 1, 5f, tiers.sPlusBanRate.toFloat() + 1)).second)
        assertEquals("S", HeroScoreHelper.scoreOf(hero(tiers.sPlusWinRate.toFloat() + 1, 5f, 1f)).second)
        assertEquals("B", HeroScoreHelper.scoreOf(hero(49.3f, 4.1f, 1.5f)).second)
        assertEquals("C", HeroScoreHelper.scoreOf(hero(45f, 0.5f, 0f)).second)
        // More wins, picks or bans never lower the score.
        val base = HeroScoreHelper.scoreOf(hero(50f, 5f, 5f)).first
        // Strictly greater: one point more of any single rate over 50/5/5 must raise the score.
        assertTrue(HeroScoreHelper.scoreOf(hero(51f, 5f, 5f)).first > base)
        assertTrue(HeroScoreHelper.scoreOf(hero(50f, 6f, 5f)).first > base)
        assertTrue(HeroScoreHelper.scoreOf(hero(50f, 5f, 6f)).first > base)
        // measuredTier must give the same tier as scoreOf for the same rates.
        assertEquals("B", hero(49.3f, 4.1f, 1.5f).measuredTier().tier)
        // Fill-default ratings are no power curve.
        assertEquals(8, hero(50f, 5f, 5f).earlyRating)
        // With hasRatings false the stored early value of 8 is hidden.
        assertNull(hero(50f, 5f, 5f, hasRatings = false).earlyRating)
    }

    @Test
    fun iconsComeFromTheCacheThenTheUrlThenThePlaceholder() {
        val app: Application = RuntimeEnvironment.getApplication()
        val name = HeroRegistry.getHeroName(9999) ?: "unknown_9999"
        val icon = File(File(app.cacheDir, "hero_icons").apply { mkdirs() }, "$name.png")
        val url = "https://icons.example/9999.png"
        // With no cached file, a blank url gives the placeholder drawable.
        assertEquals(R.drawable.hero_placeholder, HeroMatchupMapper.resolveHeroIcon(app, 9999, " "))
        icon.writeBytes(ByteArray(100)) // 100 bytes or less counts as no file
        assertEquals(url, HeroMatchupMapper.resolveHeroIcon(app, 9999, url))
        icon.writeBytes(ByteArray(101))
        // A cached file of 101 bytes wins over the url.
        assertEquals(icon, HeroMatchupMapper.resolveHeroIcon(app, 9999, url))
    }
}
