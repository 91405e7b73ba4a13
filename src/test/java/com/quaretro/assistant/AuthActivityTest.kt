/*
 * Runs AuthActivity under Robolectric against the stub backend. Each test starts the screen, fills
 * its fields and clicks its buttons, then uses waitUntil for an answer that arrives off the main
 * thread, usually a toast. Assertions read the screen's views and public fields, the activity it
 * started next, the secure prefs, app_settings and the backend's request log. The backend's own
 * clock and code issuing let the tests cover expiry, cooldown and attempt limits without real
 * waiting.
 */
package com.quaretro.assistant

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dewise.assistant.R
import com.quaretro.assistant.AccountTestSupport.backend
import com.quaretro.assistant.AccountTestSupport.prefs
import com.quaretro.assistant.AccountTestSupport.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend
import stubs.google.GoogleSignInScreen
import java.time.Duration

/** Sign-in screen (AuthActivity) against the stub backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthActivityTest {

    /**
     * Going through backend() also points RetrofitClient at the secure prefs, so the tokens the
     * screen stores are the ones the tests read.
     */
    private val backend: StubBackend = backend()
    /**
     * lateinit because start() assigns it; recreate() replaces the activity, and auth reads the
     * controller on every access, so it always returns the current instance.
     */
    private lateinit var controller: ActivityController<AuthActivity>
    private val auth get() = controller.get()

    private fun start(intent: Intent? = null): AuthActivity {
        controller = Robolectric.buildActivity(AuthActivity::class.java, intent).setup()
        return auth
    }

    private fun text(id: Int) = auth.getString(id)
    private fun <T : View> view(id: Int): T = auth.findViewById(id)

    /** Types the e-mail, sends the code and waits for the code step. */
    private fun sendCode(email: String) {
        view<EditText>(R.id.etEmail).setText(email)
        view<Button>(R.id.btnMainAction).performClick()
        // Waits for both conditions: the field is visible and codeSentAt is stamped, so later
        // timing tests can move that stamp back.
        waitUntil("the code step") { view<View>(R.id.etCode).visibility == View.VISIBLE && auth.codeSentAt != 0L }
    }

    /** Enters a code, signs in and waits for the toast it ends with. */
    private fun enterCode(code: String): String? {
        // Counting toasts before the click lets the wait notice a new toast even when its text
        // matches the previous one.
        val toasts = ShadowToast.shownToastCount()
        view<EditText>(R.id.etCode).setText(code)
        view<Button>(R.id.btnMainAction).performClick()
        waitUntil("an answer to the code") { ShadowToast.shownToastCount() > toasts }
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Picks a code that cannot match: 111111 if the backend issued 000000, otherwise 000000.
     */
    private fun wrongCodeFor(email: String) = if (backend.lastCodeFor(email) == "000000") "111111" else "000000"

    private fun settings() = auth.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    @Test
    fun emailCodeSignInStoresTheSessionAndOpensHome() {
        start()
        val email = "code@example.com"
        sendCode(email)
        // Requests before this mark belong to sending the code; only the verify and status calls
        // after it are compared.
        val mark = backend.requests().size

        assertEquals(text(R.string.auth_welcome), enterCode(backend.lastCodeFor(email)))

        assertTrue(auth.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(auth).nextStartedActivity.component?.className)
        val prefs = prefs()
        assertNotNull(prefs.authToken)
        assertNotNull(prefs.prefs.getString("refresh_token", null))
        assertEquals(email, prefs.prefs.getString("profile_email", null))
        assertEquals("email", prefs.prefs.getString("profile_provider", null))
        assertFalse(prefs.isPro)
        // The default is the opposite of the expected value, so a missing key fails the assertion.
        assertFalse(settings().getBoolean("guest_mode", true))
        assertEquals(listOf("/api/v1/auth/verify", "/api/v1/subscription/status"), backend.requests().drop(mark).map { it.path })
    }

    @Test
    fun wrongCodesCountDownUntilTheServerStopsThem() {
        start()
        val email = "wrong@example.com"
        sendCode(email)
        val wrong = wrongCodeFor(email)

        // The first wrong code gives the plain message, then the remaining count falls 3, 2, 1, so
        // five tries are allowed in all.
        assertEquals(text(R.string.auth_code_wrong), enterCode(wrong))
        assertEquals(auth.getString(R.string.auth_code_attempts_left, 3), enterCode(wrong))
        assertEquals(auth.getString(R.string.auth_code_attempts_left, 2), enterCode(wrong))
        assertEquals(auth.getString(R.string.auth_code_attempts_left, 1), enterCode(wrong))
        // The fifth wrong code: the server answers 429 and the form returns to the e-mail step.
        assertEquals(text(R.string.auth_attempts_exhausted), enterCode(wrong))
        assertEquals(View.GONE, view<View>(R.id.etCode).visibility)
        assertEquals(text(R.string.auth_send_code), view<Button>(R.id.btnMainAction).text.toString())
        assertEquals(View.GONE, view<View>(R.id.tvEmailHelper).visibility)
        // The lockout stores no token.
        assertNull(prefs().authToken)
    }

    @Test
    fun codeStepSurvivesRotationAndAnExpiredCodeResets() {
        start()
        val email = "rotate@example.com"
        sendCode(email)
        enterCode(wrongCodeFor(email))

        // Recreating checks that the code step and the attempts count (4 after one wrong code)
        // survive a configuration change.
        controller.recreate()
        assertEquals(View.VISIBLE, view<View>(R.id.etCode).visibility)
        assertEquals(4, auth.attemptsLeft)

        // Ten minutes later on both clocks: the server answers 410 and the screen words it as expired.
        backend.advanceClock(11 * 60_000L)
        // codeSentAt is a public field that the test moves back by the same eleven minutes as the
        // backend clock.
        auth.codeSentAt -= 11 * 60_000L
        assertEquals(text(R.string.auth_code_expired), enterCode(backend.lastCodeFor(email)))
        assertEquals(View.GONE, view<View>(R.id.etCode).visibility)

        // An expired code is also dropped when the screen is restored.
        sendCode(email)
        auth.codeSentAt -= 11 * 60_000L
        controller.recreate()
        // Restoring with a code more than ten minutes old shows the expired toast at once and
        // returns to the e-mail step.
        assertEquals(text(R.string.auth_code_expired), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, view<View>(R.id.etCode).visibility)
    }

    @Test
    fun resendWaitsOutTheCooldownAndReportsTheServersRefusal() {
        start()
        val email = "resend@example.com"
        sendCode(email)
        val resend = view<TextView>(R.id.tvResend)
        assertFalse(resend.isEnabled)
        // Advancing the main looper by 61 seconds runs out the resend cooldown timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(resend.isEnabled)

        // A 429 on resend is shown as too soon; the backend clock then moves 61 seconds, so the
        // following resend is accepted.
        backend.failNext("auth/login", 429, null)
        resend.performClick()
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == text(R.string.auth_resend_too_soon) }

        backend.advanceClock(61_000L)
        val first = backend.lastCodeFor(email)
        resend.performClick()
        waitUntil("a new code") { backend.lastCodeFor(email) != first && view<View>(R.id.progressBar).visibility == View.GONE }
        // A new code restores all five attempts and starts the cooldown again.
        assertEquals(5, auth.attemptsLeft)
        assertFalse(resend.isEnabled)
    }

    @Test
    fun invalidEmailAndNetworkErrors() {
        start()
        view<EditText>(R.id.etEmail).setText("not-an-address")
        // The main button stays disabled until the address is valid.
        assertFalse(view<Button>(R.id.btnMainAction).isEnabled)

        backend.failNext("auth/login", 500, null)
        view<EditText>(R.id.etEmail).setText("offline@example.com")
        view<Button>(R.id.btnMainAction).performClick()
        waitUntil("the error") { ShadowToast.getTextOfLatestToast() == text(R.string.auth_network_error) }
        assertEquals(View.GONE, view<View>(R.id.etCode).visibility)
        // A failed send keeps the e-mail step and enables the button again for another try.
        assertTrue(view<Button>(R.id.btnMainAction).isEnabled)
    }

    @Test
    fun googleSignInSendsTheIdTokenAndSignsIn() {
        start()
        val email = "google@example.com"
        view<View>(R.id.btnGoogle).performClick()
        // The chooser is started for a result, so the test peeks for it before taking it.
        waitUntil("the account chooser") { shadowOf(auth).peekNextStartedActivityForResult() != null }
        val chooser = shadowOf(auth).nextStartedActivityForResult
        assertEquals(9001, chooser.requestCode)

        val mark = backend.requests().size
        // Sends the chooser's own intent back with a signed-in result that carries an ID token
        // issued by the backend.
        shadowOf(auth).receiveResult(chooser.intent, Activity.RESULT_OK,
            GoogleSignInScreen.accountChosen(email, backend.issueGoogleIdToken(email)))
        waitUntil("home") { auth.isFinishing }

        // The first request after the mark is the sign-in call, and its body names the google
        // provider.
        assertTrue(backend.requests()[mark].body.contains("\"provider\":\"google\""))
        assertEquals("google", prefs().prefs.getString("profile_provider", null))
        assertEquals(email, prefs().prefs.getString("profile_email", null))
        assertNotNull(prefs().authToken)
        assertEquals(text(R.string.auth_welcome), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun skipEntersTheAppAsAGuest() {
        start()
        view<View>(R.id.btnSkipAuth).performClick()

        assertTrue(settings().getBoolean("guest_mode", false))
        assertTrue(auth.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(auth).nextStartedActivity.component?.className)
        assertNull(prefs().authToken)
    }

    @Test
    fun paywallLandingShowsTheLimitAndLeadsToPro() {
        // The show_paywall extra opens the screen as the limit landing.
        start(Intent(RuntimeEnvironment.getApplication(), AuthActivity::class.java).putExtra("show_paywall", true))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(text(R.string.auth_dewi_limit), view<TextView>(R.id.tvDewiReason).text.toString())
        assertEquals(text(R.string.auth_dewi_limit_hope), view<TextView>(R.id.tvDewiTrial).text.toString())
        // createdFromResId shows which drawable resource the image view was given.
        assertEquals(R.drawable.ic_dewi_character_sad, shadowOf(view<ImageView>(R.id.ivDewiAuth).drawable).createdFromResId)
        val learnPro = view<Button>(R.id.btnLearnPro)
        assertEquals(View.VISIBLE, learnPro.visibility)

        learnPro.performClick()
        assertEquals(UpgradeProActivity::class.java.name, shadowOf(auth).nextStartedActivity.component?.className)
        // Learn Pro opens the upgrade screen while the sign-in screen stays open underneath.
        assertFalse(auth.isFinishing)
    }
}
