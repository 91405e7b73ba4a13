/*
 * Tests AppUpdater against two update sources. One is the stub backend, which offers a release and
 * serves its APK over HTTPS; the other is the Play Core library's FakeAppUpdateManager, swapped in
 * through AppUpdater.managerFor. Settings tests click the check row and wait on its subtitle. Home
 * tests run under App with a returning guest's preferences, so the update check is the only thing
 * that happens at start. tearDown withdraws any offer and restores the original manager factory,
 * because both are shared across tests.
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
import com.quaretro.assistant.AccountTestSupport.waitUntil
import java.io.File
import org.junit.After
import org.junit.BeforeClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import stubs.backend.StubBackend
import unnamed.AppUpdater

/** App updates: from the app's own server (sideloaded installs) and through Google Play (Play installs). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppUpdateTest {

    companion object {
        // Before any application starts: App (home test) opens the secure prefs in onCreate.
        @JvmStatic @BeforeClass fun backend() {
            TestEnv.backend()
        }
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    private val backend = TestEnv.backend()
    /**
     * 64 KiB of repeatable bytes, each being its index times 31 cut to a byte (index 9 gives 279,
     * stored as 23), compared byte for byte with the downloaded file.
     */
    private val apk = ByteArray(64 * 1024) { (it * 31).toByte() }

    init {
        // Makes the stub backend's TLS certificate acceptable to the app's HTTPS client, so the
        // APK download can connect.
        StubBackend.trustTlsCertificate()
    }

    /**
     * Kept so tearDown can undo fakePlay's replacement of the factory.
     */
    private val playManager = AppUpdater.managerFor

    @After fun tearDown() {
        backend.withdrawUpdate()
        AppUpdater.managerFor = playManager
    }

    /** The Play Store is not here: the library's own fake manager stands in for it. */
    private fun fakePlay(updateAvailable: Boolean) = FakeAppUpdateManager(app).also { fake ->
        if (updateAvailable) fake.setUpdateAvailable(5, AppUpdateType.IMMEDIATE) else fake.setUpdateNotAvailable()
        // The factory stays replaced for every later caller until tearDown restores it; when an
        // update is offered, it is immediate at version code 5.
        AppUpdater.managerFor = { fake }
    }

    /** Home as a returning guest sees it (no agreements, tour or background sync), installed by [installer]. */
    private fun returningGuestInstalledBy(installer: String?) {
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, installer)
        val now = System.currentTimeMillis()
        app.getSharedPreferences("app_settings", 0).edit().putBoolean("guest_mode", true)
            .putBoolean("agreements_accepted", true).putBoolean("dew_tour_done", true)
            .putLong("last_sync_time", now).putLong("last_sync_attempt", now).commit()
    }

    private fun SettingsActivity.checkNow(): TextView {
        findViewById<View>(R.id.rowCheckUpdates).performClick()
        return findViewById(R.id.tvCheckUpdatesSubtitle)
    }

    /**
     * The check is done once updateChecking is off and the subtitle no longer shows the running
     * text; either condition alone could still be true in the middle of a check.
     */
    private fun SettingsActivity.waitForCheck(subtitle: TextView) =
        waitUntil("the update check") { !updateChecking && subtitle.text != getString(R.string.settings_check_updates_running) }

    @Test
    fun anOfferedReleaseIsDownloadedOverHttpsCheckedAndHandedToTheInstaller() {
        // Version code 5 and name 1.0.4 with release notes and no digest, unlike the mismatch
        // test, which passes one.
        backend.offerUpdate(5, "1.0.4", "Faster drafts", apk, null)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val subtitle = settings.checkNow()
        settings.waitForCheck(subtitle)
        assertEquals(app.getString(R.string.settings_check_updates_available, "1.0.4"), subtitle.text.toString())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("Faster drafts"))

        // The positive button starts the download; idling runs the work the click posted before
        // the test polls for the installer intent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        var installer: Intent? = null
        waitUntil("the installer") { shadowOf(settings).nextStartedActivity?.also { installer = it } != null }
        assertEquals(Intent.ACTION_VIEW, installer!!.action)
        assertEquals("application/vnd.android.package-archive", installer!!.type)
        assertEquals("content", installer!!.data!!.scheme)
        // The APK is handed over as a content URI through the app's FileProvider with read
        // permission granted, because the installer cannot open files in the app's cache
        // directory.
        assertEquals("com.dewise.assistant.fileprovider", installer!!.data!!.authority)
        assertTrue(installer!!.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The download is stored in the cache under app_updates and named by its version code.
        assertArrayEquals(apk, File(app.cacheDir, "app_updates/dewise-5.apk").readBytes())
        assertEquals(app.getString(R.string.settings_check_updates_subtitle), subtitle.text.toString())
        // Shows the bytes came from the backend's APK path for version 5.
        assertTrue(backend.requests().any { it.path == "/app-updates/5.apk" })
    }

    @Test
    fun noOfferAFailedCheckAndAChecksumMismatchAreReported() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        var subtitle = settings.checkNow()
        settings.waitForCheck(subtitle)
        // With nothing offered, the check ends with the none text.
        assertEquals(app.getString(R.string.settings_check_updates_none), subtitle.text.toString())

        // Only the next app/update request fails with 500; later checks are served normally.
        backend.failNext("app/update", 500, emptyMap())
        subtitle = settings.checkNow()
        settings.waitForCheck(subtitle)
        assertEquals(app.getString(R.string.settings_check_updates_error), subtitle.text.toString())

        // The announced digest does not match the APK: nothing reaches the installer.
        backend.offerUpdate(6, "1.0.5", null, apk, "0".repeat(64))
        subtitle = settings.checkNow()
        settings.waitForCheck(subtitle)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the failed download") { subtitle.text == app.getString(R.string.settings_check_updates_error) }
        // No installer intent and no file left behind: a failed digest check stops the hand-over.
        assertEquals(null, shadowOf(settings).nextStartedActivity)
        assertTrue(!File(app.cacheDir, "app_updates/dewise-6.apk").exists())
    }

    @Test
    @Config(application = App::class)
    fun homeChecksTheOwnServerOnStartForInstallsOutsideThePlayStore() {
        returningGuestInstalledBy(null)
        backend.offerUpdate(5, "1.0.4", null, apk, null)

        // Creating home is enough to start the own-server check; no click is needed.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil("the update dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text
            .contains(app.getString(R.string.settings_check_updates_available, "1.0.4")))
        // Its "Install" runs the same download and installer hand-over as Settings' (CoroutineTask kind 3).
    }

    @Test
    fun googlePlayUpdateRunsThePlayFlowFromSettings() {
        val none = fakePlay(updateAvailable = false)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.btnUpdateGooglePlay).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // With no update available, the Play flow never becomes visible.
        assertEquals(false, none.isImmediateFlowVisible)

        // A second fake replaces AppUpdater.managerFor, so the same button now reaches the manager
        // that offers an update.
        val offered = fakePlay(updateAvailable = true)
        settings.findViewById<View>(R.id.btnUpdateGooglePlay).performClick()
        waitUntil("the Play update flow") { offered.isImmediateFlowVisible }
    }

    @Test
    @Config(application = App::class)
    fun homeStartsThePlayCheckForPlayInstalls() {
        returningGuestInstalledBy("com.android.vending")
        val play = fakePlay(updateAvailable = true)
        // Counts requests to the own update endpoint before and after the start, to show home made
        // none.
        fun ownChecks() = backend.requests().count { it.path.endsWith("app/update") }
        val checksBefore = ownChecks()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil("the Play update flow") { play.isImmediateFlowVisible }
        // Play installs do not ask the app's own server.
        assertEquals(checksBefore, ownChecks())
    }
}
