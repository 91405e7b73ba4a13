/*
 * Checks ProfileActivity against AccountTestSupport's stub backend. After sign-in and one
 * entitlement check, the screen fetches the account from the server and shows its email, provider,
 * device count and free state. Sign-out clears the session and profile but keeps the device
 * identifiers, then leaves for the sign-in screen. The server's answer arrives asynchronously, so
 * each test waits for it before asserting.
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
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import unnamed.AuthState
import unnamed.BillingConnection
import unnamed.checkEntitlement

/** The profile screen: the account as the server reports it, Pro state, sign out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileActivityTest {

    private val backend = backend()

    @Test
    fun profileShowsTheServersAccountAndTheStoredCheck() {
        val email = "profile@example.com"
        signIn(backend, email)
        // The entitlement check registers this device with the account and stores "not Pro".
        assertEquals(AuthState.ServerTrial(3), runBlocking { BillingConnection(RuntimeEnvironment.getApplication()).checkEntitlement() })

        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        fun text(id: Int) = profile.findViewById<TextView>(id).text.toString()
        // The email row showing the server's value is taken as the sign that the answer has filled
        // the screen.
        waitUntil("the server's profile") { text(R.id.tvAccountEmail) == email }

        assertEquals(email, text(R.id.tvProfileName))
        // The avatar is the email's first letter in upper case: profile@... gives P.
        assertEquals("P", text(R.id.tvProfileAvatar))
        assertEquals(profile.getString(R.string.profile_provider_email), text(R.id.tvAccountProvider))
        // One device, the one the entitlement check above registered.
        assertEquals("1", text(R.id.tvAccountDevices))
        // In the free state the Pro badge and the active-Pro row are hidden and the promo is
        // shown.
        assertEquals(profile.getString(R.string.profile_subscription_free), text(R.id.tvAccountSubscription))
        assertEquals(View.GONE, profile.findViewById<View>(R.id.tvProBadge).visibility)
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.groupProPromo).visibility)
        assertEquals(View.GONE, profile.findViewById<View>(R.id.tvProActive).visibility)

        profile.findViewById<View>(R.id.btnUnlockPremium).performClick()
        assertEquals(UpgradeProActivity::class.java.name, shadowOf(profile).nextStartedActivity.component?.className)
    }

    @Test
    fun signOutClearsTheSessionButKeepsTheDeviceIds() {
        signIn(backend, "leaving@example.com")
        // The device ids are written after sign-in so the test can show that sign-out keeps them,
        // while profile_email goes.
        prefs().prefs.edit().putString("device_uuid", "device-kept").putString("pik_device_token", "dt.kept")
            .putString("profile_email", "leaving@example.com").commit()
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        // The screen's own profile sync lands first; a late answer would write the profile back.
        waitUntil("the server's profile") { prefs().prefs.getString("profile_provider", null) != null }

        profile.findViewById<View>(R.id.btnLogout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs what the confirm click posted to the main looper, so sign-out has finished
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        val prefs = prefs()
        assertNull(prefs.authToken)
        assertNull(prefs.prefs.getString("refresh_token", null))
        assertNull(prefs.prefs.getString("profile_email", null))
        assertEquals("device-kept", prefs.prefs.getString("device_uuid", null))
        assertEquals("dt.kept", prefs.prefs.getString("pik_device_token", null))
        val next = shadowOf(profile).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, next.component?.className)
        // NEW_TASK together with CLEAR_TASK leaves the sign-in screen as the only activity in a
        // fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        assertTrue(profile.isFinishing)
    }
}
