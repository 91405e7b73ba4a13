/*
 * Runs MainActivity, ScreenCaptureActivity, OverlayService and OverlayTileService under
 * Robolectric with the real App and the stub backend. A fake status bar service is registered so
 * tile calls can be recorded. The init block seeds prefs as a returning guest who has just synced,
 * so home starts skip both the tour and the sync unless a test turns one back on. Tests move
 * through flows by tapping views, pressing dialog buttons, idling the main looper, and feeding
 * permission and activity results by hand. They then read started and stopped intents, prefs,
 * toasts and dialogs. tearDown destroys any service and clears OverlayService.instanceRef so a
 * running overlay never carries into the next test.
 */
package com.quaretro.assistant

import android.Manifest
import android.app.Activity
import android.app.StatusBarManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.provider.Settings
import android.service.quicksettings.Tile
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.android.internal.statusbar.IAddTileResultCallback
import com.android.internal.statusbar.IStatusBarService
import com.dewise.assistant.R
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import unnamed.DiagnosticsLog
import unnamed.DiagnosticsReport
import unnamed.TutorialStep
import unnamed.TutorialSteps

/** The home screen's extras: the guided tour, starting and stopping the overlay, the Quick Settings tile, diagnostics. */
@RunWith(RobolectricTestRunner::class)
class HomeExtrasTest {

    companion object {
        /**
         * Sets up the stub backend once for the class, ahead of any test instance.
         */
        @JvmStatic @BeforeClass fun backend() {
            TestEnv.backend()
        }
    }

    private val app = RuntimeEnvironment.getApplication() as App
    private val prefs = app.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
    /**
     * The application shadow records services started and stopped, and activities started from the
     * app or service context, as the tile does.
     */
    private val shadowApp = shadowOf(app)
    private var service: OverlayService? = null

    /** The system's status bar as the tile calls reach it (no Quick Settings panel here): records them, answers "added". */
    class StatusBar {
        /**
         * Components whose tile was asked to refresh its state, in call order.
         */
        val listening = mutableListOf<ComponentName>()
        /**
         * Each request to add a tile, with the label it asked for.
         */
        val addRequests = mutableListOf<Pair<ComponentName, CharSequence>>()

        /**
         * The delegating proxy routes an IStatusBarService call to the method here with the same
         * signature, so this matches the interface's method.
         */
        fun requestTileServiceListeningState(component: ComponentName, userId: Int) {
            listening += component
        }

        fun requestAddTile(component: ComponentName, label: CharSequence, icon: Icon, userId: Int, callback: IAddTileResultCallback) {
            addRequests += component to label
            // The callback is answered at once with tile added, as if the user accepted the system
            // prompt.
            callback.onTileRequest(StatusBarManager.TILE_ADD_REQUEST_RESULT_TILE_ADDED)
        }
    }

    private val statusBar = StatusBar()

    init {
        // Registered under the status bar service name, so the framework's status bar calls from
        // the app reach the recording object.
        ShadowServiceManager.addBinderService(Context.STATUS_BAR_SERVICE, IStatusBarService::class.java,
            ReflectionHelpers.createDelegatingProxy(IStatusBarService::class.java, statusBar))
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, null)
        val now = System.currentTimeMillis()
        // Both sync times are now, inside every sync gap, so opening home never starts a sync
        // here.
        prefs.edit().putBoolean("guest_mode", true).putBoolean("agreements_accepted", true).putBoolean("dew_tour_done", true)
            .putLong("last_sync_time", now).putLong("last_sync_attempt", now).commit()
    }

    @After fun tearDown() {
        service?.onDestroy()
        // The service's static reference is cleared by hand, so isRunning and the tile see no
        // overlay in the next test.
        OverlayService.instanceRef = null
    }

    /**
     * A null intent gives Robolectric's default launch intent.
     */
    private fun open(intent: Intent? = null): MainActivity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /**
     * The tour and dialog follow-ups post work to the main looper, and idle runs it.
     */
    private fun idle() = shadowOf(app.mainLooper).idle()

    private fun startOverlayService() {
        service = Robolectric.buildService(OverlayService::class.java).create().get()
    }

    private fun MainActivity.tapStart() = findViewById<View>(R.id.btnStartAssistant).performClick()

    /**
     * Every dialog in these flows is an AppCompat AlertDialog; any other type fails the cast.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun AlertDialog.press(which: Int) {
        getButton(which).performClick()
        // Idling after the click runs whatever the button's handler posted.
        idle()
    }

    /**
     * The message is the expected text, so a failure names the toast that was missing.
     */
    private fun assertToast(text: Int) = assertTrue(app.getString(text), ShadowToast.showedToast(app.getString(text)))

    // ---- 1. Guided tour ----

    @Test
    fun tourWalksItsStepsStoresTheStyleFinishesAndReplays() {
        // Tour not done, so the home screen starts the guided tour on open.
        prefs.edit().putBoolean("dew_tour_done", false).commit()
        val main = open()
        idle()
        // overlayHandle is the tour's overlay and is set while the tour is shown.
        val tour = main.overlayHandle!!
        assertTrue(tour.active)
        val steps = TutorialSteps.STEPS.map { it as TutorialStep }
        for ((i, step) in steps.withIndex()) {
            idle()
            assertEquals(app.getString(step.title), tour.titleView.text.toString())
            assertEquals(app.getString(step.text), tour.bodyView.text.toString())
            // The current step's index is stored as the tour shows each step.
            assertEquals(i, prefs.getInt("dew_tour_step", -1))
            // A step with a target puts the card beside the highlight, one without centres it.
            val gravity = (tour.panel.layoutParams as FrameLayout.LayoutParams).gravity
            assertEquals(step.targetId == 0, gravity == Gravity.CENTER_VERTICAL)
            // The strategy step has no Next button; choosing one of its three styles both stores
            // the style and moves to the next step.
            if (step.strategyPicker) {
                assertEquals(View.GONE, tour.nextButton.visibility)
                assertEquals(3, tour.styleContainer.childCount)
                tour.styleContainer.getChildAt(2).performClick()
                // The third choice stores the late strategy.
                assertEquals("late", prefs.getString("draft_strategy", null))
            } else {
                // Only the last step's button reads finish.
                val label = if (i == steps.lastIndex) R.string.dew_tour_finish else R.string.dew_tour_next
                assertEquals(app.getString(label), tour.nextButton.text.toString())
                tour.nextButton.performClick()
            }
        }
        assertTrue(prefs.getBoolean("dew_tour_done", false))
        assertFalse(tour.active)
        // Finishing releases the tour's panel and shows the launch image again.
        assertNull(tour.panel)
        assertEquals(View.VISIBLE, main.launchImage!!.visibility)

        // Replay from the quick-start tile: the tour starts again at its first step.
        main.findViewById<View>(R.id.btnQuickStart).performClick()
        idle()
        // Replay clears the done flag first, so the tour starts again from its first step.
        assertFalse(prefs.getBoolean("dew_tour_done", true))
        val replay = main.overlayHandle!!
        assertTrue(replay.active)
        assertEquals(app.getString(steps[0].title), replay.titleView.text.toString())
    }

    // ---- 2. Starting the overlay ----

    @Test
    fun startRunsVendorHintNotificationsOverlayPermissionAndCaptureConsent() {
        // A vendor manufacturer makes the start flow open with that vendor's hint dialog.
        ShadowBuild.setManufacturer("Xiaomi")
        val main = open()
        main.tapStart()
        var hint = latestDialog()
        assertEquals(app.getString(R.string.vendor_hint_xiaomi), hint.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The positive button opens this app's details page in system settings.
        hint.press(AlertDialog.BUTTON_POSITIVE)
        val settings = shadowOf(main).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals(Uri.parse("package:" + app.packageName), settings.data)

        // Continue: the notification prompt (API 33+); a denial goes on to the overlay permission, once.
        main.tapStart()
        // The negative button on the repeated hint continues the flow instead of opening settings.
        latestDialog().press(AlertDialog.BUTTON_NEGATIVE)
        val asked = shadowOf(main).lastRequestedPermission
        // Notification permission is requested with request code 1236.
        assertEquals(1236, asked.requestCode)
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        // The shadow also records the system's permission request activity started for result.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).nextStartedActivityForResult.intent.action)
        // The denial is fed in by hand; the flow still goes on to the overlay permission screen.
        main.onRequestPermissionsResult(1236, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val overlay = shadowOf(main).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.action)
        assertEquals(1234, overlay.requestCode)
        // The same recorded request object shows the notification permission was not asked a
        // second time.
        assertSame("not asked again", asked, shadowOf(main).lastRequestedPermission)

        // Overlay permission refused: its toast, nothing else starts.
        shadowOf(main).clearNextStartedActivities()
        // The overlay permission is still not granted, so the cancelled result ends in the error
        // toast.
        shadowOf(main).receiveResult(overlay.intent, Activity.RESULT_CANCELED, null)
        assertToast(R.string.error_overlay_permission)
        assertNull(shadowOf(main).nextStartedActivity)

        // "Don't show again" is stored; with both permissions the next start goes straight to the capture consent.
        main.tapStart()
        hint = latestDialog()
        shadowApp.grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ShadowSettings.setCanDrawOverlays(true)
        // Both permissions are granted before the neutral button, which stores the hint as
        // dismissed and goes on.
        hint.press(AlertDialog.BUTTON_NEUTRAL)
        assertTrue(prefs.getBoolean("vendor_hint_dismissed", false))
        val capture = shadowOf(main).nextStartedActivity
        assertEquals(ScreenCaptureActivity::class.java.name, capture.component!!.className)
        val shown = ShadowDialog.getShownDialogs().size
        main.tapStart()
        // An unchanged dialog count proves the hint was not shown again.
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        assertEquals(ScreenCaptureActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // Consent given: OverlayService starts with the result code and the consent data.
        val screen = Robolectric.buildActivity(ScreenCaptureActivity::class.java, capture).setup().get()
        val prompt = shadowOf(screen).nextStartedActivityForResult
        // The capture consent prompt is started for result with request code 100.
        assertEquals(100, prompt.requestCode)
        // The token extra lets the test check the consent data reaches the service unchanged.
        val consent = Intent("consent").putExtra("token", 7)
        shadowOf(screen).receiveResult(prompt.intent, Activity.RESULT_OK, consent)
        val started = shadowApp.nextStartedService
        assertEquals(OverlayService::class.java.name, started.component!!.className)
        // The service intent carries the consent's result code and the consent intent itself.
        assertEquals(Activity.RESULT_OK, started.getIntExtra("resultCode", 0))
        assertEquals(7, started.getParcelableExtra<Intent>("data")!!.getIntExtra("token", 0))
        assertToast(R.string.overlay_started_info)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aGrantedNotificationPromptAlsoGoesOnAndAResumeReadsTheOverlayPermissionAgain() {
        val main = open()
        main.tapStart()
        val asked = shadowOf(main).lastRequestedPermission
        shadowApp.grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Granting goes on to the overlay permission just as denying does.
        main.onRequestPermissionsResult(1236, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val overlay = shadowOf(main).nextStartedActivityForResult
        assertEquals(1234, overlay.requestCode)
        // Granted in the system screen: the result code is not trusted, the permission is read again.
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(main).receiveResult(overlay.intent, Activity.RESULT_CANCELED, null)
        // With the permission now granted, the cancelled result still leads to the capture
        // consent.
        assertEquals(ScreenCaptureActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusedCaptureConsentShowsItsToastAndStartsNothing() {
        // No start intent is needed; the activity asks for consent as soon as it is created.
        val screen = Robolectric.buildActivity(ScreenCaptureActivity::class.java).setup().get()
        val prompt = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(prompt.intent, Activity.RESULT_CANCELED, null)
        assertToast(R.string.error_screen_capture)
        // A refused consent starts no service and finishes the activity.
        assertNull(shadowApp.nextStartedService)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun startOverlayExtraStartsTheFlowOnLaunchAndOnANewIntent() {
        shadowApp.grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Both permissions granted, so the start flow goes straight to the capture consent.
        ShadowSettings.setCanDrawOverlays(true)
        val extra = Intent(app, MainActivity::class.java).putExtra("start_overlay", true)
        val main = open(extra)
        assertEquals(ScreenCaptureActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Launched without the extra, home starts nothing on its own.
        assertNull(shadowOf(controller.get()).nextStartedActivity)
        // The extra delivered later through a new intent starts the flow as well.
        controller.newIntent(extra)
        assertEquals(ScreenCaptureActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
    }

    // ---- 3. Stopping the overlay ----

    @Test
    fun stopFromHomeStopsTheServiceRefreshesTheTileAndShowsTheTileGuideOnce() {
        // With the service running, the home start button acts as a stop.
        startOverlayService()
        val main = open()
        main.tapStart()
        // Stopping is recorded as a stopService call for OverlayService.
        assertEquals(OverlayService::class.java.name, shadowApp.nextStoppedService.component!!.className)
        assertNull(OverlayService.instanceRef)
        assertFalse(OverlayService.isRunning())
        assertToast(R.string.overlay_stopped_info)
        assertEquals(app.getString(R.string.dashboard_cta_start), main.findViewById<TextView>(R.id.tvStartBtn).text.toString())
        // The stop also asks the status bar to refresh the tile.
        assertTileRefreshRequested()

        // The first stop shows the tile guide, with "add tile" on API 33+.
        val guide = latestDialog()
        assertTrue(guide.isShowing)
        // The seen flag is stored when the guide is shown, so it appears only on the first stop.
        assertTrue(prefs.getBoolean("qs_tile_onboarding_seen", false))
        // On these API levels the guide offers adding the tile automatically.
        assertEquals(View.VISIBLE, guide.findViewById<Button>(R.id.btnAddTileAuto)!!.visibility)
        guide.findViewById<Button>(R.id.btnCloseTileGuide)!!.performClick()
        assertFalse(guide.isShowing)

        // Later stops don't show it again.
        service!!.onDestroy()
        startOverlayService()
        val shown = ShadowDialog.getShownDialogs().size
        main.tapStart()
        assertNotNull(shadowApp.nextStoppedService)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    private fun assertTileRefreshRequested() {
        // At least one refresh was requested, and every one named the tile service.
        assertTrue(statusBar.listening.isNotEmpty())
        assertTrue(statusBar.listening.all { it == ComponentName(app, OverlayTileService::class.java) })
    }

    // ---- 4. Quick Settings tile ----

    @Test
    fun tileFollowsTheServiceAndAClickStopsIt() {
        val tile = Robolectric.buildService(OverlayTileService::class.java).create().get()
        // onStartListening makes the tile read whether the overlay runs and set its state and
        // subtitle.
        tile.onStartListening()
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)
        assertEquals(app.getString(R.string.qs_tile_subtitle_inactive), tile.qsTile.subtitle.toString())

        startOverlayService()
        tile.onStartListening()
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)
        assertEquals(app.getString(R.string.qs_tile_subtitle_active), tile.qsTile.subtitle.toString())
        assertEquals(app.getString(R.string.qs_tile_overlay_label), tile.qsTile.label.toString())

        // A click on the active tile stops the service and sets the tile back to inactive.
        tile.onClick()
        assertEquals(OverlayService::class.java.name, shadowApp.nextStoppedService.component!!.className)
        assertNull(OverlayService.instanceRef)
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)
        assertToast(R.string.overlay_stopped_info)
        assertTileRefreshRequested()
    }

    @Test
    fun tileClickStartsTheFlowAskingForOverlayPermissionAndUnlockingFirst() {
        val tile = Robolectric.buildService(OverlayTileService::class.java).create().get()
        // Without overlay permission the click shows the error toast and opens the permission
        // screen.
        tile.onClick()
        assertToast(R.string.error_overlay_permission)
        val permission = shadowApp.nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, permission.action)
        // Started from a service context, the intent needs a new-task flag.
        assertTrue(permission.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        ShadowSettings.setCanDrawOverlays(true)
        // On a locked device the click first unlocks, then goes on to the capture consent.
        shadowOf(tile).setLocked(true)
        tile.onClick()
        assertFalse(tile.isLocked)
        val capture = shadowApp.nextStartedActivity
        assertEquals(ScreenCaptureActivity::class.java.name, capture.component!!.className)
        assertTrue(capture.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun tileGuideFromHomeOffersAddingTheTile() {
        val main = open()
        main.findViewById<View>(R.id.btnQuickSettingsTile).performClick()
        val guide = latestDialog()
        assertTrue(guide.isShowing)
        assertTrue(prefs.getBoolean("qs_tile_onboarding_seen", false))
        // The add-tile button sends one request naming the tile service and its label.
        guide.findViewById<Button>(R.id.btnAddTileAuto)!!.performClick()
        idle()
        assertEquals(listOf(ComponentName(app, OverlayTileService::class.java) to app.getString(R.string.qs_tile_overlay_label)),
            statusBar.addRequests.map { it.first to it.second.toString() })
        // The system added it: the guide closes.
        assertFalse(guide.isShowing)
    }

    // ---- 5. Diagnostics ----

    private fun MainActivity.diagnosticsItem(which: Int): AlertDialog {
        findViewById<View>(R.id.btnDiagnostics).performClick()
        val menu = latestDialog()
        // Menu items are clicked by position: 0 save, 1 share, 2 verbose toggle, 3 clear logs.
        shadowOf(menu.listView).performItemClick(which)
        return menu
    }

    private fun MainActivity.diagnosticsLabels(): List<String> {
        findViewById<View>(R.id.btnDiagnostics).performClick()
        val menu = latestDialog()
        val adapter = menu.listView.adapter
        // The menu is dismissed after reading, so the next latestDialog is a new menu.
        return (0 until adapter.count).map { adapter.getItem(it).toString() }.also { menu.dismiss() }
    }

    @Test
    fun diagnosticsMenuSavesAndSharesTheReport() {
        val main = open()
        // Seconds before the save starts; the report's timestamp falls between this and the moment
        // of checking.
        val from = System.currentTimeMillis() / 1000
        main.diagnosticsItem(0)
        assertToast(R.string.diag_collecting)
        // Saved into Downloads under the report's timestamped name.
        AccountTestSupport.waitUntil("the saved report") {
            (from..System.currentTimeMillis() / 1000).any {
                // Every second in that range is turned back into milliseconds and tried, since the
                // exact timestamp in the file name is not known.
                ShadowToast.showedToast(app.getString(R.string.diag_saved, "Download/" + DiagnosticsReport.diagnosticsFileName(it * 1000)))
            }
        }

        main.diagnosticsItem(1)
        // Sharing builds the report in the background, so the chooser appears only later.
        AccountTestSupport.waitUntil("the share sheet") { shadowOf(main).peekNextStartedActivity() != null }
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps a plain-text send intent whose stream is a file provider URI.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.dewise.assistant.fileprovider", uri.authority)
        // The shared file sits in the app's diagnostics folder under the URI's last path segment.
        val file = File(File(app.filesDir, "diagnostics"), uri.lastPathSegment!!)
        assertTrue(file.readText().isNotBlank())
    }

    @Test
    fun diagnosticsVerboseIsStoredAndReadBackAndClearDeletesTheLogs() {
        val main = open()
        // The third item's label offers the opposite of the current verbose setting.
        assertEquals(app.getString(R.string.diag_verbose_on), main.diagnosticsLabels()[2])
        main.diagnosticsItem(2)
        // Turning verbose on starts a log session and stores the setting; the label then flips.
        assertTrue(DiagnosticsLog.sessionActive)
        assertTrue(prefs.getBoolean("diag_log_verbose", false))
        assertEquals(app.getString(R.string.diag_verbose_off), main.diagnosticsLabels()[2])
        main.diagnosticsItem(2)
        assertFalse(DiagnosticsLog.sessionActive)
        assertFalse(prefs.getBoolean("diag_log_verbose", true))

        // Both the current and the previous log file are written, so clearing must delete both.
        val logs = listOf("diagnostics.log", "diagnostics.prev.log").map { File(DiagnosticsLog.logDirectory, it).apply { writeText("line\n") } }
        main.diagnosticsItem(3)
        assertTrue(logs.none { it.exists() })
    }
}
