package com.quaretro.assistant

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.View
import android.service.quicksettings.Tile
import android.view.WindowManager
import android.widget.TextView
import com.dewise.assistant.R
import com.quaretro.assistant.data.local.AppDatabase
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import stubs.screen.DraftScreen
import stubs.screen.ScreenStandIn
import stubs.screen.ShadowScreenImageReader
import unnamed.DataSyncRepository
import unnamed.HeroPick
import unnamed.TelemetryReporter

/** The overlay service on a landscape 2400x1080 screen (the screen stand-in behind MediaProjection). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w2400dp-h1080dp-land-mdpi", shadows = [ShadowScreenImageReader::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OverlayServiceTest {

    companion object {
        /**
         * Brings the stub backend up once for the class. Later TestEnv.backend() calls in this
         * file share its state, which is why a test that changes the trial count restores it in a
         * finally block.
         */
        @JvmStatic @BeforeClass fun backend() {
            TestEnv.backend()
        }
    }

    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * Its 2400x1080 size matches the landscape qualifiers. It supplies the capture consent, the
     * frames mirrored into the service's surface, and revoke/stopped for the projection's life.
     */
    private val screen = ScreenStandIn(2400, 1080)
    /**
     * Kept so stop() can destroy a service a test left running. Tests that destroy it themselves
     * set it to null so it is not destroyed twice.
     */
    private var controller: ServiceController<OverlayService>? = null

    @After fun stop() {
        // Runs before the database is dropped, so the service ends while its database is still
        // open.
        controller?.destroy()
        // The database singleton outlives the test's app; drop it so the next test opens its own.
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.get(null)?.let { (it as AppDatabase).close() }
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /**
     * This is the preferences file the app reads its settings from. Tests write to it with
     * commit(), so a value is stored before the service or screen reads it.
     */
    private val settings = app.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    /** The stub backend's heroes, relations and icons in the app's database and cache (the app's own sync). */
    private fun synced() {
        TestEnv.backend()
        // runBlocking waits for the whole sync, so heroes, relations and icons are stored before
        // the service starts.
        runBlocking { DataSyncRepository.syncData(app) }
    }

    /**
     * The backend's port goes along with the hero id, tying the drawn icon to the backend the app
     * synced from.
     */
    private fun icon(heroId: Int) = DraftScreen.icon(TestEnv.backend().port(), heroId)

    /** Started, with the recogniser and the engine loaded (initDependencies). */
    private fun ready(): OverlayService {
        val service = start()
        // Both conditions are awaited. The model loads off the main thread and the virtual display
        // appears only after the capture warm-up, so either can finish first.
        waitUntil("the recogniser") { service.isModelReady && service.virtualDisplay != null }
        return service
    }

    /** Synced, automatic analysis off, started and ready, with [draft] on the mirrored screen. */
    private fun readyForManual(draft: DraftScreen = DraftScreen(2400, 1080).portrait(ally = true, slot = 0, icon = icon(501))): OverlayService {
        synced()
        // With automatic analysis off, the loop does not analyse the mirrored frame on its own;
        // only a badge tap does.
        settings.edit().putBoolean("auto_analysis_enabled", false).commit()
        val service = ready()
        // The draft is set before mirroring, so the first frame posted to the virtual display's
        // surface already shows it.
        screen.screen = draft
        screen.mirrorInto(service.virtualDisplay!!.surface)
        return service
    }

    /** The user starts the assistant: ScreenCaptureActivity gets the capture consent and starts the service with it. */
    private fun start(): OverlayService {
        // setup() takes the activity through its lifecycle, during which it asks for capture
        // consent. That request is the next activity started for a result.
        val capture = Robolectric.buildActivity(ScreenCaptureActivity::class.java).setup().get()
        shadowOf(capture).receiveResult(shadowOf(capture).nextStartedActivityForResult.intent, Activity.RESULT_OK, screen.consent())
        // Robolectric does not run the started service by itself. The intent is taken from the
        // app's started-services queue and checked to target OverlayService.
        val intent = shadowOf(app).nextStartedService
        assertEquals(OverlayService::class.java.name, intent.component!!.className)
        // create() and then startCommand with flags 0 and start id 1 replay what the system does
        // with the intent, so the service gets the consent extras.
        controller = Robolectric.buildService(OverlayService::class.java, intent).create().startCommand(0, 1)
        return controller!!.get()
    }

    /** Runs the main looper, its clock following real time, until the condition holds. */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        // Model loading and capture run on real threads. Each round therefore idles the main
        // looper for 50 ms, running whatever those threads posted, then sleeps 20 ms of real time
        // so they can progress. A condition still false after 20 s fails the test.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** The tile as the system shows it after the refresh request: it listens and reads the state. */
    private fun tileState(): Int {
        val tile = Robolectric.buildService(OverlayTileService::class.java).create().get()
        // The state is read only after onStartListening, the point at which the system lets a tile
        // update itself.
        tile.onStartListening()
        return tile.qsTile.state
    }

    @Test
    fun startsInTheForegroundWithCaptureAndOverlayAndStopReleasesEverything() {
        val service = start()

        // Foreground with its notification; the projection from the consent; capture after the warm-up.
        assertNotNull(shadowOf(service).lastForegroundNotification)
        // 1 is the notification id the service gives its foreground notification.
        assertEquals(1, shadowOf(service).lastForegroundNotificationId)
        assertNotNull(service.mediaProjection)
        // The virtual display exists only after the warm-up, so it is awaited here rather than
        // asserted right after start.
        waitUntil("the capture") { service.virtualDisplay != null }
        val reader = service.imageReader!!
        assertEquals(2400, reader.width)
        assertEquals(1080, reader.height)
        assertSame(reader.surface, service.virtualDisplay!!.surface)

        // The HUD badge and the panel float over other apps.
        val windowManager = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
        val overlay = service.overlay!!
        assertTrue(windowManager.views.containsAll(listOf(overlay.badge, overlay.panel)))
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, (overlay.badge.layoutParams as WindowManager.LayoutParams).type)
        assertSame(service, OverlayService.instanceRef!!.get())
        assertTrue(OverlayService.isRunning())
        assertEquals(Tile.STATE_ACTIVE, tileState())

        // The service is destroyed here, not in stop(), so the release can be asserted. Nulling
        // controller keeps stop() from destroying it again.
        controller!!.destroy()
        controller = null
        assertNull(service.imageReader)
        assertNull(service.virtualDisplay)
        assertNull(service.mediaProjection)
        assertTrue(screen.stopped)
        assertFalse(windowManager.views.contains(overlay.badge) || windowManager.views.contains(overlay.panel))
        assertNull(OverlayService.instanceRef)
        assertTrue(shadowOf(service).isForegroundStopped)
        // A fresh tile read after destroy must show inactive, so the tile does not keep a state
        // cached from the first read.
        assertEquals(Tile.STATE_INACTIVE, tileState())
    }

    @Test
    fun whenTheSystemEndsTheCaptureTheServiceStopsAndHomeAndTheTileFollow() {
        // Home as a returning guest sees it (synced just now, installed outside the Play Store).
        val now = System.currentTimeMillis()
        settings.edit().putBoolean("guest_mode", true).putBoolean("agreements_accepted", true).putBoolean("dew_tour_done", true)
            .putLong("last_sync_time", now).putLong("last_sync_attempt", now).commit()
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, null)
        val service = start()
        waitUntil("the capture") { service.virtualDisplay != null }
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        // A local function, so the label is read again after the resume.
        fun homeButton() = home.get().findViewById<TextView>(R.id.tvStartBtn).text.toString()
        // While the service runs, home's button offers to stop it.
        assertEquals(app.getString(R.string.dashboard_cta_stop), homeButton())

        // revoke ends the projection from the system's side. The service has to notice this and
        // stop itself.
        screen.revoke()
        waitUntil("the service to stop itself") { shadowOf(service).isStoppedBySelf }
        // The system then destroys it.
        controller!!.destroy()
        controller = null
        assertFalse(OverlayService.isRunning())
        assertNull(service.overlay)
        assertEquals(Tile.STATE_INACTIVE, tileState())
        // Home reads the service's state again on resume, so the label is checked after a pause
        // and resume.
        home.pause().resume()
        assertEquals(app.getString(R.string.dashboard_cta_start), homeButton())
    }

    @Test
    fun theBadgeAnalysesTheScreenAndThePanelShowsTheRecommendations() {
        // Two ally portraits, one enemy portrait and one ally ban. All four heroes are on screen,
        // but only portraits count as picks.
        val service = readyForManual(DraftScreen(2400, 1080)
            .portrait(ally = true, slot = 0, icon = icon(501)).portrait(ally = true, slot = 1, icon = icon(502))
            .portrait(ally = false, slot = 0, icon = icon(505)).ban(ally = true, cell = 0, icon = icon(507)))

        val overlay = service.overlay!!
        overlay.badge.performClick()
        // The tap pauses capture right away, before the analysis runs, so the pause and the manual
        // status can be checked without waiting.
        assertTrue(service.capturePaused)
        assertEquals(app.getString(R.string.overlay_status_manual), overlay.badge.text.toString())
        waitUntil("the recommendations") { overlay.panel.visibility == View.VISIBLE }

        val panel = overlay.panel.text.lines()
        assertEquals(app.getString(R.string.overlay_panel_picks), panel[0])
        val picks = service.lastAnalysis!!.picks
        assertEquals(5, picks.size)
        // Heroes on the screen are not recommended again.
        assertTrue(picks.none { it.id in listOf(501, 502, 505, 507) })
        assertTrue(panel[1].startsWith("1. " + picks[0].displayName))
        // The ban 507 is not an ally pick, so the allies are only 501 and 502.
        assertEquals(listOf(501, 502), service.lastAnalysis!!.draft.allies.map { (it as HeroPick).id })
        // Capture resumes after the analysis, so the tap's pause does not last.
        waitUntil("the capture to resume") { !service.capturePaused }
    }

    @Test
    fun aTapWithoutAFrameReportsTheFailure() {
        settings.edit().putBoolean("auto_analysis_enabled", false).commit()
        val service = start()
        waitUntil("the capture") { service.virtualDisplay != null }
        // Nothing is mirrored: the screen stand-in never posts a frame.
        service.overlay!!.badge.performClick()
        // With no frame to read, the tap ends in the capture-failed toast rather than hanging, and
        // capture still resumes.
        waitUntil("the failure toast") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.error_capture_failed) }
        waitUntil("the capture to resume") { !service.capturePaused }
        assertEquals(View.GONE, service.overlay!!.panel.visibility)
    }

    @Test
    fun theAutomaticLoopAnalysesEachChangeOfTheDraftUntilTheSettingIsTurnedOff() {
        // Nothing stored means automatic analysis is on, so mirroring alone starts the loop here.
        synced()
        val service = ready()
        val draft = DraftScreen(2400, 1080).portrait(ally = true, slot = 0, icon = icon(501)).portrait(ally = false, slot = 0, icon = icon(505))
        screen.screen = draft
        screen.mirrorInto(service.virtualDisplay!!.surface)

        // The first frame is the baseline: analysed, its picks in the panel, the loop now polls fast.
        waitUntil("the first analysis") { service.overlay!!.panel.visibility == View.VISIBLE }
        assertEquals(listOf(505), service.lastAnalysis!!.draft.enemies.map { (it as HeroPick).id })
        // A running loop with a stored snapshot is what later frames are compared against.
        assertTrue(service.analysisRunning)
        assertNotNull(service.lastSnapshot)

        // The enemy picks again: only the changed slot is read anew, and the picks follow.
        draft.portrait(ally = false, slot = 1, icon = icon(506))
        waitUntil("the next analysis") { service.lastAnalysis!!.draft.enemies.size == 2 }
        assertEquals(listOf(505, 506), service.lastAnalysis!!.draft.enemies.map { (it as HeroPick).id })
        // The newly picked enemy 506 drops out of the recommendations.
        assertTrue(service.lastAnalysis!!.picks.none { it.id == 506 })

        // The running loop picks up the changed setting by itself, and the service is not touched.
        // Its end shows as the auto-off badge text.
        settings.edit().putBoolean("auto_analysis_enabled", false).commit()
        waitUntil("the loop to end") { service.overlay!!.badge.text.toString() == app.getString(R.string.overlay_status_auto_off) }
        assertFalse(service.analysisRunning)
    }

    /** The device turns: the system updates the service's configuration. */
    @Suppress("DEPRECATION")
    private fun rotate(service: OverlayService, orientation: Int) {
        // Copies the current configuration and changes only its orientation.
        val config = Configuration(service.resources.configuration).apply { this.orientation = orientation }
        service.resources.updateConfiguration(config, service.resources.displayMetrics)
    }

    @Test
    fun theLoopLeavesAPortraitScreenAlone() {
        synced()
        val service = ready()
        // Portrait is set, and 1.5 s allowed to pass, before any frame exists, so the service has
        // taken the turn when the frame comes.
        rotate(service, Configuration.ORIENTATION_PORTRAIT)
        pause(1_500)
        // A still screen: its one frame waits in the reader until the loop reads it.
        screen.still = true
        screen.screen = DraftScreen(2400, 1080).portrait(ally = true, slot = 0, icon = icon(501))
        screen.mirrorInto(service.virtualDisplay!!.surface)
        // Three seconds with a frame waiting and still no snapshot or analysis shows that the loop
        // skips a portrait screen.
        pause(3_000)
        assertNull(service.lastSnapshot)
        assertNull(service.lastAnalysis)

        // Back in landscape, the same still frame gets analysed, which shows it was held in the
        // reader and not lost.
        rotate(service, Configuration.ORIENTATION_LANDSCAPE)
        waitUntil("the analysis") { service.lastAnalysis != null }
    }

    private fun pause(millis: Long) {
        // Unlike Thread.sleep, this keeps running the main looper, so the service goes on working
        // during the wait.
        val until = System.currentTimeMillis() + millis
        waitUntil("$millis ms") { System.currentTimeMillis() > until }
    }

    /** A manual analysis (the badge), waiting for the toast it ends with. */
    private fun tapAndWaitForToast(service: OverlayService, toast: String) {
        service.overlay!!.badge.performClick()
        waitUntil(toast) { ShadowToast.getTextOfLatestToast() == toast }
        waitUntil("the capture to resume") { !service.capturePaused }
    }

    /**
     * requests() keeps every request of the run, so tests compare against a count taken before
     * they act.
     */
    private fun trialUses() = TestEnv.backend().requests().count { it.path.endsWith("device/useTrial") }

    @Test
    fun eachNewDraftUsesOneTrialAndShowsWhatIsLeft() {
        val service = readyForManual()
        val uses = trialUses()

        // The device has 3 trials. The first new draft uses one, so the toast reports 2 left.
        tapAndWaitForToast(service, app.getString(R.string.entitlement_trials_left, 2))
        assertEquals(5, service.lastAnalysis!!.picks.size)
        // The same draft analysed again costs nothing.
        ShadowToast.reset()
        service.overlay!!.badge.performClick()
        // Done once capture has resumed, picks are stored and no toast was shown. The backend has
        // then seen one trial request for both taps.
        waitUntil("the second analysis") { !service.capturePaused && ShadowToast.shownToastCount() == 0 && service.lastAnalysis!!.picks.isNotEmpty() }
        assertEquals(uses + 1, trialUses())
    }

    @Test
    fun withNoTrialsLeftTheDraftIsRefusedAndThePaywallOpensOncePerDraft() {
        // Zero trials for this test only; the finally block puts the shared backend back to 3.
        TestEnv.backend().setTrialsPerDevice(0)
        try {
            synced()
            val service = ready()
            val draft = DraftScreen(2400, 1080).portrait(ally = true, slot = 0, icon = icon(501))
            screen.screen = draft
            screen.mirrorInto(service.virtualDisplay!!.surface)
            // Automatic analysis is on, so mirroring alone brings the first analysis and its
            // refusal.
            waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.entitlement_trial_exhausted) }
            // The paywall is AuthActivity with show_paywall set.
            val paywall = shadowOf(app).nextStartedActivity
            assertEquals(AuthActivity::class.java.name, paywall.component!!.className)
            assertTrue(paywall.getBooleanExtra("show_paywall", false))
            // Cleared so the later null check sees only activities started after this point.
            shadowOf(app).clearNextStartedActivities()

            // Two picks later in the same draft: each is analysed, the gate stays closed and quiet.
            ShadowToast.reset()
            draft.portrait(ally = false, slot = 0, icon = icon(505))
            waitUntil("the next analysis") { service.lastAnalysis?.draft?.enemies?.size == 1 }
            draft.portrait(ally = false, slot = 1, icon = icon(506))
            waitUntil("the one after") { service.lastAnalysis?.draft?.enemies?.size == 2 }
            assertNull(shadowOf(app).nextStartedActivity)
            assertEquals(0, ShadowToast.shownToastCount())
            // The picks stay refused, so the panel never opens although each draft change is
            // analysed.
            assertEquals(View.GONE, service.overlay!!.panel.visibility)
        } finally {
            TestEnv.backend().setTrialsPerDevice(3)
        }
    }

    @Test
    fun withoutAnAnswerFromTheServerTheDraftIsNotAnalysed() {
        val service = readyForManual()
        // The backend answers the next subscription/status request with 503, so the entitlement
        // check gets no answer.
        TestEnv.backend().failNext("subscription/status", 503, emptyMap())

        tapAndWaitForToast(service, app.getString(R.string.entitlement_network_error))
        assertEquals(View.GONE, service.overlay!!.panel.visibility)
        // Either no analysis was stored, or it carries no picks.
        assertTrue(service.lastAnalysis == null || service.lastAnalysis!!.picks.isEmpty())
    }

    @Test
    fun theOwnPickIsRankedAmongTheRecommendationsAndRecognitionIsCounted() {
        val mid = app.assets.open("model_output/small_icon_mid.png").use { BitmapFactory.decodeStream(it) }
        // Ally slot 1 has no portrait, only the mid role icon, which makes it the player's own
        // slot.
        val draft = DraftScreen(2400, 1080).portrait(ally = true, slot = 0, icon = icon(501)).portrait(ally = true, slot = 1, icon = null)
            .roleIcon(slot = 1, icon = mid).portrait(ally = false, slot = 0, icon = icon(505))
        val service = readyForManual(draft)

        // Recommendations for the own (mid) slot, then the player picks the second of them.
        tapAndWaitForToast(service, app.getString(R.string.entitlement_trials_left, 2))
        // The player takes the recommendation at index 1, the second one.
        val second = service.lastAnalysis!!.picks[1].id
        draft.portrait(ally = true, slot = 1, icon = icon(second))
        ShadowToast.reset()
        service.overlay!!.badge.performClick()
        waitUntil("the pick") { !service.capturePaused && service.lastAnalysis!!.draft.allies.any { (it as HeroPick).id == second } }

        // Built with 1, this reporter's rank stats are read here. They get one sample once the
        // pick is seen.
        val quality = TelemetryReporter(app, 1)
        waitUntil("the sample") { quality.loadRankStats().samples == 1 }
        // One sample at index 1 matches taking the second recommendation: ranks [0, 1, 0, 0, 0].
        assertEquals(listOf(0, 1, 0, 0, 0), quality.loadRankStats().ranks.take(5))
        assertEquals(0, quality.loadRankStats().noRole)

        // Two recognitions of five slots per team; the enemy slots 2-5 and the own empty slot read nothing.
        val recognition = TelemetryReporter(app, 0).loadDraftStats()
        // Worked through: two analyses, each trying all five slots per side, so every attempt
        // count is 2. Ally slot 0 (501) is read both times, giving 0 unknowns. Ally slot 1 is
        // empty on the first read and shows the taken hero on the second, giving 1. Ally slots 2
        // to 4 give 2. Enemy slot 0 (505) gives 0 and the others 2.
        assertEquals(2, recognition.drafts)
        assertEquals(listOf(2, 2, 2, 2, 2), (recognition.allyAttempts as IntArray).toList())
        assertEquals(listOf(0, 1, 2, 2, 2), (recognition.allyUnknown as IntArray).toList())
        assertEquals(listOf(0, 2, 2, 2, 2), (recognition.enemyUnknown as IntArray).toList())
        assertTrue(TelemetryReporter(app, 0).buildReport().contains("drafts=2"))
    }
}
