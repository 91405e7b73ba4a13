/*
 * Drives MainActivity under Robolectric through each home-screen state. The state is set
 * beforehand in two preference stores: the plain app_settings file and the SecurePrefsStore
 * preferences. Every test writes its preferences first and only then builds the activity with
 * open(), because the screen reads them during setup; some tests change them and open a new
 * activity to see the change. Started screens are read back from the shadow's started-activity
 * queue instead of being launched, and an OverlayService created by a test is destroyed in
 * tearDown.
 */
package com.quaretro.assistant

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dewise.assistant.R
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.zbn as SignInStore
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.google.GoogleSignInScreen
import unnamed.LaunchPose
import unnamed.SecurePrefsStore

/** The home screen: sign-in gate, first-run agreements, the cards' texts, start button, launch image, navigation. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    companion object {
        @JvmStatic @BeforeClass fun backend() {
            TestEnv.backend()
        }
    }

    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * JUnit makes a new test instance for each test, so these handles are fresh per test. Writes
     * made with commit() are stored before the next open().
     */
    private val prefs = app.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
    private val secure = SecurePrefsStore(app).prefs
    /**
     * Only the launch-image test sets this; everywhere else it stays null and tearDown skips it.
     */
    private var service: OverlayService? = null

    /**
     * Runs for each test instance, before any activity is built.
     */
    init {
        // Installed from outside the Play Store (Robolectric knows no install source by itself).
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, null)
    }

    /**
     * Destroys the overlay service only if a test created one. It then calls
     * SignInStore.zba(app).zbb() on the same store that the cards test writes through zbc.
     */
    @After fun tearDown() {
        service?.onDestroy()
        SignInStore.zba(app).zbb()
    }

    /** A returning guest: agreements accepted, tour done, synced just now (no background sync). */
    private fun returningGuest() {
        val now = System.currentTimeMillis()
        prefs.edit().putBoolean("guest_mode", true).putBoolean("agreements_accepted", true).putBoolean("dew_tour_done", true)
            .putLong("last_sync_time", now).putLong("last_sync_attempt", now).commit()
    }

    /**
     * setup() drives the activity through create, start and resume, so every check sees the screen
     * as it is after its first resume.
     */
    private fun open(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Each call takes the oldest unread intent from the shadow's queue, so repeated clicks are
     * read back in click order.
     */
    private fun MainActivity.clickAndNext(id: Int): Intent {
        findViewById<View>(id).performClick()
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun withoutSessionTheSignInScreenOpens() {
        val main = open()
        // With neither tokens nor guest mode, the activity sends the user to AuthActivity and
        // finishes itself.
        assertEquals(AuthActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)

        // A signed-in user (tokens from the stub backend) or a guest stays on the home screen.
        AccountTestSupport.signIn(TestEnv.backend(), "home@example.com")
        assertFalse(open().isFinishing)
        // Clearing the secure prefs removes the signed-in tokens, so the next activity stays open
        // only because of guest_mode.
        secure.edit().clear().commit()
        prefs.edit().putBoolean("guest_mode", true).commit()
        val guest = open()
        assertFalse(guest.isFinishing)
        // The guest gets no redirect: this new activity's started-activity queue is empty.
        assertNull(shadowOf(guest).nextStartedActivity)
    }

    @Test
    fun firstRunAgreementsOpenTheTextsAndAcceptLetsTheHomeScreenGoOn() {
        // Guest mode without agreements_accepted makes the first-run dialog appear when the screen
        // opens.
        prefs.edit().putBoolean("guest_mode", true).commit()
        val main = open()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)

        // Each link's started intent is fed to a fresh LegalActivity, whose content must contain
        // the whole trimmed raw resource.
        for ((button, raw) in listOf(R.id.btnTerms to R.raw.terms, R.id.btnPrivacy to R.raw.privacy)) {
            dialog.findViewById<Button>(button)!!.performClick()
            val legal = Robolectric.buildActivity(LegalActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            val expected = app.resources.openRawResource(raw).reader().readText().trim()
            assertTrue(legal.findViewById<TextView>(R.id.tvLegalContent).text.toString().contains(expected))
        }

        dialog.findViewById<Button>(R.id.btnAccept)!!.performClick()
        // Idling the main looper runs the work posted by the accept before the stored flag and the
        // tour are checked.
        shadowOf(main.mainLooper).idle()
        assertTrue(prefs.getBoolean("agreements_accepted", false))
        assertFalse(dialog.isShowing)
        assertFalse(main.isFinishing)
        assertNotNull("the first-run tour starts", main.overlayHandle)
    }

    @Test
    fun agreementsClosedWithoutAcceptingCloseTheHomeScreen() {
        prefs.edit().putBoolean("guest_mode", true).commit()
        val main = open()
        // Dismissing the dialog without pressing Accept counts as a refusal: the activity finishes
        // and the flag stays unset.
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(main.mainLooper).idle()
        assertTrue(main.isFinishing)
        assertFalse(prefs.getBoolean("agreements_accepted", false))
    }

    @Test
    fun homeCardsShowGreetingTrialsSyncAndAccount() {
        returningGuest()
        var main = open()
        assertEquals(app.getString(R.string.dashboard_greeting_default), main.text(R.id.tvGreeting))
        // Nothing is stored in the secure prefs for trials, so the line reads 0 of 3.
        assertEquals(app.getString(R.string.dashboard_trials_left, 0, 3), main.text(R.id.tvTrialStatus))
        assertEquals(app.getString(R.string.profile_no_account), main.text(R.id.tvProfileSubtitle))
        val synced = prefs.getLong("last_sync_time", 0)
        // The expected date uses the same locale date format as the screen, applied to the sync
        // time that returningGuest stored.
        assertEquals(app.getString(R.string.dashboard_meta_updated, android.text.format.DateFormat.getDateFormat(app).format(Date(synced))),
            main.text(R.id.tvMetaSubtitle))

        val chosen = GoogleSignInScreen.accountChosen("alice@example.com", "token")
        // Stored as Google's sign-in hub stores the chosen account (play-services' internal sign-in store).
        SignInStore.zba(app).zbc(GoogleSignInOptions.DEFAULT_SIGN_IN, chosen.getParcelableExtra<GoogleSignInAccount>("googleSignInAccount")!!)
        // Worked numbers: with 5 trials left the line is expected to read 5 of 5, while the Pro
        // test below expects 1 of 3. A last_sync_time of 0 counts as never synced.
        secure.edit().putInt("server_trials_left", 5).putString("profile_email", "alice@example.com").commit()
        prefs.edit().putLong("last_sync_time", 0).commit()
        main = open()
        assertEquals(app.getString(R.string.dashboard_greeting, "alice"), main.text(R.id.tvGreeting))
        assertEquals(app.getString(R.string.dashboard_trials_left, 5, 5), main.text(R.id.tvTrialStatus))
        assertEquals("alice@example.com", main.text(R.id.tvProfileSubtitle))
        assertEquals(app.getString(R.string.dashboard_meta_not_synced), main.text(R.id.tvMetaSubtitle))
    }

    @Test
    fun trialLineShowsProWhileFreshAndHidesForUnlimitedTrials() {
        returningGuest()
        val now = System.currentTimeMillis()
        // A Pro flag cached one minute ago is fresh, so the line shows Pro instead of a count.
        secure.edit().putBoolean("is_pro", true).putLong("is_pro_cached_at", now - 60_000).commit()
        assertEquals(app.getString(R.string.dashboard_pro_active), open().text(R.id.tvTrialStatus))

        // A Pro flag older than a day no longer counts; 999 trials or more hide the line.
        secure.edit().putLong("is_pro_cached_at", now - 86_400_001L).putInt("server_trials_left", 1).commit()
        assertEquals(app.getString(R.string.dashboard_trials_left, 1, 3), open().text(R.id.tvTrialStatus))
        secure.edit().putInt("server_trials_left", 999).commit()
        // At 999 trials the view is GONE, not just left empty.
        assertEquals(View.GONE, open().findViewById<View>(R.id.tvTrialStatus).visibility)
    }

    @Test
    fun startButtonAndLaunchImageFollowTheOverlayState() {
        returningGuest()
        var main = open()
        assertEquals(app.getString(R.string.dashboard_cta_start), main.text(R.id.tvStartBtn))
        assertEquals(app.getColor(R.color.pure_white), main.findViewById<TextView>(R.id.tvStartBtn).currentTextColor)
        assertEquals(View.GONE, main.findViewById<View>(R.id.analysisStatus).visibility)
        assertEquals(LaunchPose.SLEEP, main.launchPose)
        // The image is set asynchronously, so the test polls until a drawable appears.
        AccountTestSupport.waitUntil("the launch image") { main.launchImage?.drawable != null }

        // Only onCreate is run on the service, and a newly opened activity already treats the
        // overlay as running. The button switches to Stop in #FF4C4C, the status becomes visible
        // and the pose becomes STAND.
        service = Robolectric.buildService(OverlayService::class.java).create().get()
        main = open()
        assertEquals(app.getString(R.string.dashboard_cta_stop), main.text(R.id.tvStartBtn))
        assertEquals(Color.parseColor("#FF4C4C"), main.findViewById<TextView>(R.id.tvStartBtn).currentTextColor)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.analysisStatus).visibility)
        assertEquals(LaunchPose.STAND, main.launchPose)
        AccountTestSupport.waitUntil("the launch image") { main.launchImage?.drawable != null }
    }

    @Test
    fun bottomNavigationOpensHeroesPetProfileAndSettings() {
        returningGuest()
        val main = open()
        // Signed out, the profile tab leads to AuthActivity.
        for ((nav, screen) in listOf(R.id.navHeroes to MetaActivity::class.java, R.id.navPet to PetActivity::class.java,
            R.id.navProfile to AuthActivity::class.java, R.id.navSettings to SettingsActivity::class.java)) {
            assertEquals(screen.name, main.clickAndNext(nav).component!!.className)
        }
        // Signed in, the profile tab opens the profile.
        secure.edit().putString("auth_token", "token").commit()
        assertEquals(ProfileActivity::class.java.name, main.clickAndNext(R.id.navProfile).component!!.className)
    }
}
