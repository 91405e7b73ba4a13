/*
 * Runs the real entitlement check first, then opens the home screen and checks that its trial line
 * shows the stored result. A BillingConnection whose secure prefs hold a device id and a draft
 * signature reports three server trials, and one trial is consumed. Only after that is
 * MainActivity built as a returning guest, so the screen has to read the count the check stored.
 */
package com.quaretro.assistant

import android.content.Context
import android.widget.TextView
import com.dewise.assistant.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AuthState
import unnamed.BillingConnection
import unnamed.consumeTrial
import unnamed.getCachedSubscription

/** The home screen's trial line shows what the entitlement check stored (the app as it starts, App included). */
@RunWith(RobolectricTestRunner::class)
class HomeTrialLineTest {

    companion object {
        @JvmStatic @BeforeClass fun backend() {
            TestEnv.backend()
        }
    }

    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun homeTrialLineFollowsTheStoredCheck() {
        val billing = BillingConnection(app)
        // The device id written here is the one passed to consumeTrial below. commit() writes
        // synchronously, so the coroutine calls already see it.
        billing.securePrefs.prefs.edit().putString("device_uuid", "device-home").commit()
        billing.securePrefs.setLastDraftSignature("draft-home")
        runBlocking {
            // Worked numbers: the check reports 3 trials and consuming one should leave 2 stored,
            // so the home line is expected to read 2 of 3.
            assertEquals(AuthState.ServerTrial(3), billing.getCachedSubscription())
            assertTrue(billing.consumeTrial("device-home"))
        }

        // With no install source, the app counts as installed from outside the Play Store, as
        // MainActivityTest also sets up.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, null)
        val now = System.currentTimeMillis()
        // These flags skip the sign-in redirect, the agreements dialog and the tour. The fresh
        // sync times keep the screen from starting a sync while the line is read.
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putBoolean("guest_mode", true)
            .putBoolean("agreements_accepted", true).putBoolean("dew_tour_done", true)
            .putLong("last_sync_time", now).putLong("last_sync_attempt", now).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertEquals(app.getString(R.string.dashboard_trials_left, 2, 3), main.findViewById<TextView>(R.id.tvTrialStatus).text.toString())
    }
}
