/*
 * Checks Settings' account rows against AccountTestSupport's stub backend: sign out, account
 * deletion and restore purchases. Each test signs in, opens Settings, clicks a row and confirms
 * its dialog where there is one. It then waits for the background work and checks the stored
 * tokens, the requests the backend saw and the screen's busy flags. Counting requests before a
 * click picks out only the ones that click caused.
 */
package com.quaretro.assistant

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dewise.assistant.R
import com.quaretro.assistant.AccountTestSupport.backend
import com.quaretro.assistant.AccountTestSupport.prefs
import com.quaretro.assistant.AccountTestSupport.signIn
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The account rows of Settings: sign out, delete account, restore purchases. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsAccountTest {

    private val backend = backend()

    private fun open(): SettingsActivity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /**
     * Clicks OK on the newest AlertDialog, then drains the main looper so the confirmed action has
     * begun.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Sign-out and deletion both end here: the sign-in screen as a new, cleared task, with
     * Settings finishing.
     */
    private fun assertSignInScreenOnly(settings: SettingsActivity) {
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, next.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        assertTrue(settings.isFinishing)
    }

    @Test
    fun signOutFromSettings() {
        signIn(backend, "settings-out@example.com")
        val settings = open()
        settings.findViewById<View>(R.id.btnLogout).performClick()
        confirm()

        assertNull(prefs().authToken)
        assertSignInScreenOnly(settings)
    }

    @Test
    fun deleteAccountDeletesItOnTheServerAndSignsOut() {
        signIn(backend, "gone@example.com")
        // Set so the test can show that deleting the account keeps the device id.
        prefs().prefs.edit().putString("device_uuid", "device-stays").commit()
        val settings = open()
        val delete = settings.findViewById<View>(R.id.btnDeleteAccount)
        assertEquals(View.VISIBLE, delete.visibility)

        val mark = backend.requests().size
        delete.performClick()
        confirm()
        waitUntil("the deletion") { settings.isFinishing }

        // Exactly one request follows the mark, DELETE /api/v1/account, so deletion makes no other
        // call.
        assertEquals("DELETE /api/v1/account", backend.requests().drop(mark).single().let { "${it.method} ${it.path}" })
        assertNull(prefs().authToken)
        assertEquals("device-stays", prefs().prefs.getString("device_uuid", null))
        assertSignInScreenOnly(settings)
    }

    @Test
    fun aFailedDeletionGivesTheButtonBack() {
        signIn(backend, "kept@example.com")
        val settings = open()
        val delete = settings.findViewById<View>(R.id.btnDeleteAccount)
        // The next request whose path holds /account fails with 500.
        backend.failNext("/account", 500, null)
        delete.performClick()
        confirm()
        waitUntil("the error") { ShadowToast.getTextOfLatestToast() == settings.getString(R.string.delete_account_error) }

        // The row is clickable and fully opaque again and deleting is cleared, so the user can try
        // again. The token stays because nothing was deleted.
        assertTrue(delete.isClickable)
        assertEquals(1f, delete.alpha)
        assertFalse(settings.deleting)
        assertNotNull(prefs().authToken)
        assertFalse(settings.isFinishing)
    }

    @Test
    fun restoreAsksTheServerAndGivesTheRowBack() {
        signIn(backend, "restore@example.com")
        val settings = open()
        // A running update check does not hold the restore back (their busy flags are apart).
        settings.updateChecking = true
        val progress = settings.findViewById<View>(R.id.progressRestorePurchases)
        val subtitle = settings.findViewById<TextView>(R.id.tvRestoreSubtitle)
        val mark = backend.requests().size
        settings.findViewById<View>(R.id.btnRestorePurchases).performClick()
        // The progress and the in-progress subtitle show at once, before the server answers.
        assertEquals(View.VISIBLE, progress.visibility)
        assertEquals(settings.getString(R.string.restore_in_progress), subtitle.text.toString())

        waitUntil("the answer") { !settings.restoring }
        // Restore asks the server for the subscription status; that is the first request after the
        // mark.
        assertEquals("/api/v1/subscription/status", backend.requests()[mark].path)
        // A signed-in user with no subscription is told none was found.
        assertEquals(settings.getString(R.string.restore_not_found), ShadowToast.getTextOfLatestToast())
        // The check also stores the device's trials.
        assertEquals(3, prefs().prefs.getInt("server_trials_left", -1))
        assertEquals(View.GONE, progress.visibility)
        // When done, the icon comes back in place of the progress and the subtitle is restored.
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.iconRestorePurchases).visibility)
        assertEquals(settings.getString(R.string.restore_subtitle), subtitle.text.toString())
        assertTrue(settings.rowRestore.isClickable)
        assertFalse(prefs().isPro)

        // A check that fails says so, not "no subscription".
        backend.failNext("subscription/status", 503, null)
        settings.findViewById<View>(R.id.btnRestorePurchases).performClick()
        waitUntil("the failed check") { !settings.restoring }
        assertEquals(settings.getString(R.string.entitlement_network_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun restoreForAProUserOnlySaysSo() {
        // Pro is stored locally, so restore answers from that alone.
        prefs().setPro(true)
        val settings = open()
        val mark = backend.requests().size
        settings.findViewById<View>(R.id.btnRestorePurchases).performClick()

        assertEquals(settings.getString(R.string.settings_restore_already_pro), ShadowToast.getTextOfLatestToast())
        assertFalse(settings.restoring)
        // No request reached the backend.
        assertEquals(0, backend.requests().size - mark)
    }
}
