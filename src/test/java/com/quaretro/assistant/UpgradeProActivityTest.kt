/*
 * Robolectric tests of UpgradeProActivity that sign a user in against the shared StubBackend,
 * drive the activity through its lifecycle, and count subscription/status requests to tell when
 * the screen's Pro checks have reached the server. They cover the paywall intent and the ids it
 * carries, the legal link and back navigation. They also cover how a stored Pro flag reacts to a
 * failed check versus a real answer, and the toast shown when nothing can open the paywall link.
 */
package com.quaretro.assistant

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.dewise.assistant.R
import com.quaretro.assistant.AccountTestSupport.backend
import com.quaretro.assistant.AccountTestSupport.prefs
import com.quaretro.assistant.AccountTestSupport.signIn
import com.quaretro.assistant.AccountTestSupport.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The upgrade screen: banner by Pro state, the web paywall, the recheck on resume. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpgradeProActivityTest {

    /**
     * Calling backend() here also points assistant.api.base at this sandbox's backend before the
     * activity makes any request.
     */
    private val backend = backend()

    /**
     * Counts every status request the backend has recorded in this sandbox, earlier tests'
     * included, so callers compare against a count taken before the activity starts.
     */
    private fun statusChecks() = backend.requests().count { it.path.endsWith("subscription/status") }

    @Test
    fun ctaOpensTheWebPaywallWithTheUsersIdsInACustomTab() {
        val auth = signIn(backend, "buyer@example.com")
        prefs().prefs.edit().putString("profile_email", "buyer@example.com").putString("device_uuid", "device-buyer").commit()
        val checks = statusChecks()
        val upgrade = Robolectric.buildActivity(UpgradeProActivity::class.java).setup().get()
        fun text(id: Int) = upgrade.findViewById<TextView>(id).text.toString()
        // setup() runs create and resume, so two status requests beyond the baseline must arrive
        // (the check on create and the recheck on resume) before the banner is read.
        waitUntil("the recheck") { statusChecks() >= checks + 2 }

        assertEquals(upgrade.getString(R.string.upgrade_banner_title), text(R.id.tvBannerTitle))
        assertEquals(upgrade.getString(R.string.upgrade_cta_site_hint), text(R.id.btnMainCta))
        upgrade.findViewById<View>(R.id.btnMainCta).performClick()
        val tab = shadowOf(upgrade).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        // The session extra marks the intent as a Custom Tab launch rather than a plain view
        // intent.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"))
        val uri: Uri = tab.data!!
        assertEquals("subscription.example", uri.host)
        assertEquals(auth.user!!.userId, uri.getQueryParameter("user_id"))
        assertEquals("device-buyer", uri.getQueryParameter("device_uuid"))
        assertEquals("buyer@example.com", uri.getQueryParameter("email"))

        upgrade.findViewById<View>(R.id.tvLegalNote).performClick()
        val legal = shadowOf(upgrade).nextStartedActivity
        assertEquals(LegalActivity::class.java.name, legal.component?.className)
        assertEquals("terms", legal.getStringExtra("DOC_TYPE"))

        upgrade.onBackPressedDispatcher.onBackPressed()
        assertTrue(upgrade.isFinishing)
    }

    @Test
    fun aStoredProFlagGivesWayToTheServersAnswerButNotToAFailedCheck() {
        signIn(backend, "lapsed@example.com")
        prefs().setPro(true)
        val checks = statusChecks()
        // The server fails the check on create: the stored Pro stays.
        backend.failNext("subscription/status", 503, null)
        val controller = Robolectric.buildActivity(UpgradeProActivity::class.java).create()
        val upgrade = controller.get()
        val title = upgrade.findViewById<TextView>(R.id.tvBannerTitle)
        assertEquals(upgrade.getString(R.string.upgrade_banner_title_pro), title.text.toString())
        waitUntil("the failed check") { statusChecks() > checks }
        // Once the failed request has been seen, another half second lets its handling reach the
        // screen; the banner must still show Pro after that.
        val settled = System.currentTimeMillis() + 500
        waitUntil("the answer to land") { System.currentTimeMillis() > settled }
        assertEquals(upgrade.getString(R.string.upgrade_banner_title_pro), title.text.toString())
        assertTrue(upgrade.isPro && prefs().isPro)

        // The recheck on resume gets the server's "not paid".
        controller.start().resume()
        waitUntil("the recheck") { title.text.toString() == upgrade.getString(R.string.upgrade_banner_title) }
        assertFalse(prefs().isPro)
        assertEquals(upgrade.getString(R.string.upgrade_cta_site_hint), upgrade.findViewById<TextView>(R.id.btnMainCta).text.toString())
    }

    @Test
    fun withoutAnyBrowserTheScreenSaysSo() {
        // With checkActivities(true), starting an activity that nothing resolves fails, which is
        // how a device without any browser behaves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val upgrade = Robolectric.buildActivity(UpgradeProActivity::class.java).setup().get()
        upgrade.findViewById<View>(R.id.btnMainCta).performClick()
        assertEquals(upgrade.getString(R.string.settings_community_no_browser), ShadowToast.getTextOfLatestToast())
    }
}
