/*
 * Runs the screen-capture overlay as a foreground service. onStartCommand turns the consent extras
 * into a MediaProjection, initCaptureResources mirrors the display into a two-image ImageReader,
 * and imageToBitmap turns frames into bitmaps. Frames reach processClassification by two routes:
 * the automatic loop, through analyzeFrame and applyAutoAnalysisResult, or a badge tap, through
 * startManualAnalysis. processClassification recognises the draft, runs the per-draft trial gate,
 * builds picks and ban suggestions, and records telemetry and pick samples. Shared fields
 * (badgeText, lastAnalysis, capturePaused, draftSignature) are read by updateHud and
 * refreshOverlayViews to redraw the overlay, and onDestroy cancels processingScope before the
 * capture is released.
 */
package com.quaretro.assistant

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Rect
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.service.quicksettings.TileService
import android.util.Log
import android.view.WindowManager
import com.dewise.assistant.R
import com.quaretro.assistant.data.local.HeroDao
import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnalysisState
import unnamed.AuthState
import unnamed.AutoAnalysisLoop
import unnamed.BillingConnection
import unnamed.CountParser
import unnamed.DraftRecommender
import unnamed.DraftSample
import unnamed.DraftState
import unnamed.DraftSummary
import unnamed.FrameSlotSnapshot
import unnamed.HeroPick
import unnamed.HeroRoleClassifier
import unnamed.OverlayCaptureCoroutine
import unnamed.OverlayComponent
import unnamed.PlatformApiHelper
import unnamed.Recommendation
import unnamed.RecommendationCoroutine
import unnamed.RecommendationEngine
import unnamed.RecommendationItem
import unnamed.SampleSaver
import unnamed.TelemetryReporter
import unnamed.captureAndAnalyze
import unnamed.consumeTrial
import unnamed.getCachedSubscription
import unnamed.initDependencies
import unnamed.recommendDraft
import unnamed.runOverlayWarmup
import unnamed.setBadgeText
import unnamed.showTrialsLeft

/**
 * The foreground overlay service, started with the MediaProjection consent ("resultCode", "data"
 * from ScreenCaptureActivity). It holds the capture (projection, ImageReader, VirtualDisplay), the
 * overlay views (OverlayComponent), the recogniser and the engine, and runs the automatic
 * (AutoAnalysisLoop) and manual (the badge: captureAndAnalyze) draft analysis.
 */
class OverlayService : Service() {

    /**
     * instanceRef is weak, so the static field never keeps a destroyed service alive; onDestroy
     * clears it only while it still points at that instance.
     */
    companion object {
        private const val CHANNEL_ID = "overlay"

        /** The running service; cleared when it stops. */
        @JvmField
        var instanceRef: WeakReference<OverlayService>? = null

        /**
         * True only while the weak reference still resolves; after onDestroy sets instanceRef to
         * null, or once the service is collected, it reports false.
         */
        @JvmStatic
        fun isRunning(): Boolean = instanceRef?.get() != null

        /**
         * Static entry for Java callers; it only delegates to the instance method.
         */
        @JvmStatic
        fun imageToBitmap(service: OverlayService, image: Image): Bitmap = service.imageToBitmap(image)

        /**
         * After an entitlement failure (OverlayCaptureCoroutine 4 to 6): the draft is dropped, so
         * the next one passes the gate again, capture resumes at the slow pace and the panel is
         * cleared.
         */
        @JvmStatic
        fun resetCapture(service: OverlayService) {
            service.draftSignature = null
            service.capturePaused = false
            service.analysisRunning = false
            // With lastAnalysis null, refreshOverlayViews passes null to showAnalysis; with
            // badgeText empty, updateHud falls back to the model-state text.
            service.lastAnalysis = null
            service.badgeText = ""
            service.refreshOverlayViews()
        }
    }

    /** One scope for the service's work (capture, analysis, reloads); cancelled in onDestroy. */
    @JvmField
    val processingScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Replaced on each new consent in onStartCommand and stopped in onDestroy; its callback
     * ignores a stop from a projection that has since been replaced.
     */
    @JvmField var mediaProjection: MediaProjection? = null
    /**
     * Always the reader whose surface the display writes to; initCaptureResources swaps in a new
     * one and closes the old one afterwards.
     */
    @JvmField var imageReader: ImageReader? = null
    @JvmField var virtualDisplay: VirtualDisplay? = null
    /**
     * While true, badge taps are ignored and updateHud passes the flag on to showBadge;
     * resetCapture clears it.
     */
    @JvmField @Volatile var capturePaused = false
    /** A draft is on screen: the automatic loop polls fast. Main thread. */
    @JvmField @Volatile var analysisRunning = false
    /** The last frame sampling that differed from the one before it (AutoAnalysisLoop's diff). */
    @JvmField @Volatile var lastSnapshot: FrameSlotSnapshot? = null
    @JvmField var analysisJob: Job? = null
    /**
     * Kept so that startAutoAnalysis can tell a loop is still active and will not start a second
     * one.
     */
    private var autoAnalysisJob: Job? = null

    lateinit var heroDao: HeroDao
    lateinit var recommendationEngine: RecommendationEngine
    /**
     * Null until it is set; recordRecognition then records nothing, and savePickSample finds no
     * own pick.
     */
    @JvmField var classifier: HeroRoleClassifier? = null
    /**
     * updateHud reads this and modelInitError only when badgeText is empty: an error wins over
     * not-ready, and not-ready wins over ready.
     */
    @JvmField var isModelReady = false
    @JvmField var modelInitError: String? = null
    /**
     * Non-empty text overrides the model-state text and is drawn in badgeTextColor; empty text
     * falls back to state text in white.
     */
    @JvmField var badgeText: String = ""
    @JvmField var badgeTextColor: Int = Color.WHITE

    /** The badge colour while an analysis runs. */
    val busyBadgeColor: Int by lazy { getColor(R.color.overlay_busy) }

    /** The overlay views; null until onCreate has added them and after onDestroy. */
    @JvmField var overlay: OverlayComponent? = null
    /** What the panel shows: the last analysis. */
    @JvmField var lastAnalysis: DraftAnalysis? = null

    /** The current draft (one trial each) and whether its gate let it through. */
    @Volatile private var draftSignature: String? = null
    /**
     * Meaningful only while draftSignature is set; passesTrialGate sets it to false before asking
     * and to true only when the kind is 0.
     */
    @Volatile private var draftEntitled = false
    /**
     * Built on first use in passesTrialGate, so a service that never gates a draft never creates
     * the connection.
     */
    private val billing by lazy { BillingConnection(this) }

    /**
     * instanceRef is set first, so isRunning already reports true while the overlay and
     * dependencies are still being set up.
     */
    override fun onCreate() {
        super.onCreate()
        instanceRef = WeakReference(this)
        // Code 2 builds the overlay component and the result is cast; a result of any other type
        // fails the cast.
        overlay = OverlayCaptureCoroutine(2, null, this).invokeSuspend(Unit) as OverlayComponent
        overlay?.badge?.setOnClickListener { startManualAnalysis() }
        // Lets OverlayTileService refresh its tile for the running state, as onDestroy does again
        // when the service stops.
        TileService.requestListeningState(this, ComponentName(this, OverlayTileService::class.java))
        processingScope.launch { initDependencies() }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Started with startForegroundService: it goes to the foreground before the projection is
        // taken (a mediaProjection service may, once the user consented).
        startForegroundNotification()
        // A missing intent or extra gives result code 0.
        val resultCode = intent?.getIntExtra("resultCode", 0) ?: 0
        @Suppress("DEPRECATION")
        val data: Intent? = intent?.getParcelableExtra("data")
        // Recorded before the projection is replaced: whether this start follows an earlier
        // projection, passed on to runOverlayWarmup.
        val restart = mediaProjection != null
        // Without consent data the start only refreshes the notification, and the current
        // projection, if any, stays.
        if (data != null) {
            // The old display and reader go before the old projection is stopped; virtualDisplay
            // is then null, so initCaptureResources creates a fresh display on the new projection.
            releaseCapture()
            mediaProjection?.stop()
            val manager = getSystemService(MediaProjectionManager::class.java)
            // If getMediaProjection returns null, mediaProjection stays null and
            // initCaptureResources returns early.
            mediaProjection = manager.getMediaProjection(resultCode, data)?.also { projection ->
                // Android 14+ requires the callback before createVirtualDisplay.
                // The system ended the capture (e.g. the user stopped casting): with nothing to
                // capture the service stops, and onDestroy updates the tile and the HUD.
                projection.registerCallback(object : MediaProjection.Callback() {
                    override fun onStop() {
                        // A late stop from a projection already replaced by newer consent must not
                        // tear down the new capture.
                        if (mediaProjection !== projection) return
                        releaseCapture()
                        mediaProjection = null
                        stopSelf()
                    }
                }, Handler(Looper.getMainLooper()))
            }
            // Launched whether or not a projection was obtained; restart tells the warmup that an
            // earlier projection existed.
            processingScope.launch { runOverlayWarmup(restart, this@OverlayService) }
        }
        // A consent token cannot be replayed, so the system must not restart the service.
        return START_NOT_STICKY
    }

    /**
     * Creating a channel that already exists does not add a second one, so this can run on every
     * start command.
     */
    private fun startForegroundNotification() {
        val nm = getSystemService(NotificationManager::class.java)
        nm.createNotificationChannel(NotificationChannel(CHANNEL_ID, getString(R.string.overlay_channel_name), NotificationManager.IMPORTANCE_LOW))
        val notification = Notification.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_qs_overlay)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.overlay_notification_text))
            .setOngoing(true)
            .build()
        // From Q on, the foreground start goes through PlatformApiHelper; before Q it uses the
        // two-argument startForeground with notification id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PlatformApiHelper.startForegroundNotification(this, notification)
        } else {
            startForeground(1, notification)
        }
    }

    /** The full display, as the projection mirrors it. */
    fun screenBounds(): Rect = getSystemService(WindowManager::class.java).maximumWindowMetrics.bounds

    fun isLandscape(): Boolean =
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** An ImageReader (RGBA_8888, 2 images) and a VirtualDisplay that mirrors the screen into it. */
    fun initCaptureResources() {
        // Without a projection nothing is created and the current reader stays.
        val projection = mediaProjection ?: return
        val bounds = screenBounds()
        // Sized to the full display bounds, e.g. 2400×1080 bounds give a 2400×1080 reader; at most
        // two frames can be held at once.
        val reader = ImageReader.newInstance(bounds.width(), bounds.height(), PixelFormat.RGBA_8888, 2)
        val old = imageReader
        imageReader = reader
        val display = virtualDisplay
        if (display != null) {
            // One projection, one display (34+): the existing display is pointed at the new reader.
            display.resize(bounds.width(), bounds.height(), resources.displayMetrics.densityDpi)
            // The display is resized first and then pointed at the new surface, so its size
            // matches the new reader when the bounds change.
            display.surface = reader.surface
        } else {
            virtualDisplay = projection.createVirtualDisplay(
                "OverlayCapture", bounds.width(), bounds.height(), resources.displayMetrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.surface, null, null
            )
        }
        // The old reader is closed only after the display writes to the new surface, so the
        // display never targets a closed surface.
        old?.close()
    }

    /** The loop saw only empty frames for 5 s: the reader and display are set up again. */
    fun recreateCapture() {
        // The existing display is reused when there is one, so only the reader is new.
        initCaptureResources()
    }

    fun startAutoAnalysis() {
        // A call while the loop is active does nothing; after the job ends or is cancelled, a new
        // loop can start.
        if (autoAnalysisJob?.isActive == true) return
        // The loop runs off the main thread on Dispatchers.Default, inside processingScope, so
        // onDestroy cancels it.
        autoAnalysisJob = processingScope.launch(Dispatchers.Default) {
            with(AutoAnalysisLoop(this@OverlayService)) { run() }
        }
    }

    fun onAutoAnalysisDisabled() {
        // Clears the fast-poll flag along with the badge change, so a draft left on screen does
        // not keep the loop fast.
        analysisRunning = false
        setBadgeText(getString(R.string.overlay_status_auto_off), Color.LTGRAY)
    }

    fun onFrameChanged() {
        setBadgeText(getString(R.string.overlay_status_analysing), busyBadgeColor)
    }

    /** Drops the frames queued in the reader, so the next one read is fresh. */
    suspend fun prepareCapture() {
        OverlayCaptureCoroutine(0, null, this).invokeSuspend(Unit)
    }

    /** An RGBA_8888 frame as an ARGB_8888 bitmap of the frame's size (row padding cut off). */
    fun imageToBitmap(image: Image): Bitmap {
        val plane = image.planes[0]
        val pixelStride = plane.pixelStride
        // Extra bytes at the end of each row, e.g. width 1080, pixelStride 4, rowStride 4352 give
        // 4352 − 4320 = 32 bytes, so padded is 1080 + 8 = 1088 pixels wide.
        val rowPadding = plane.rowStride - pixelStride * image.width
        val padded = Bitmap.createBitmap(image.width + rowPadding / pixelStride, image.height, Bitmap.Config.ARGB_8888)
        padded.copyPixelsFromBuffer(plane.buffer)
        // With no padding, the padded bitmap already has the frame's size and is returned as it
        // is.
        if (padded.width == image.width) return padded
        val bitmap = Bitmap.createBitmap(padded, 0, 0, image.width, image.height)
        // Only the crop is returned; the padded bitmap is recycled to free its pixels at once.
        padded.recycle()
        return bitmap
    }

    fun onCaptureFailed() {
        OverlayCaptureCoroutine(1, null, this).invokeSuspend(Unit)
    }

    /** The badge's tap: a manual analysis of the current screen (paused auto capture meanwhile). */
    private fun startManualAnalysis() {
        // A tap while capture is paused does nothing.
        if (capturePaused) return
        // Codes 10 and then 8 run on the main thread, in this order, before captureAndAnalyze is
        // launched.
        OverlayCaptureCoroutine(10, null, this).invokeSuspend(Unit)
        OverlayCaptureCoroutine(8, null, this).invokeSuspend(Unit)
        processingScope.launch { captureAndAnalyze() }
    }

    /** Re-applies the overlay windows' layout and shows the model state on the badge. */
    fun updateOverlayLayout() {
        overlay?.updateLayout()
        updateHud()
    }

    /** Binds the current state (badge, last analysis) to the overlay views. */
    fun refreshOverlayViews() {
        updateHud()
        overlay?.showAnalysis(lastAnalysis)
    }

    /** Redraws the badge from badgeText/badgeTextColor, else from the model and pause state. */
    fun updateHud() {
        // Nothing is drawn before onCreate has built the overlay or after onDestroy.
        val component = overlay ?: return
        // For example, with badgeText empty, no error and isModelReady false, the badge shows the
        // loading text in white.
        val text = when {
            badgeText.isNotEmpty() -> badgeText
            modelInitError != null -> getString(R.string.overlay_status_model_failed)
            !isModelReady -> getString(R.string.overlay_status_loading)
            else -> getString(R.string.overlay_status_ready)
        }
        component.showBadge(text, if (badgeText.isNotEmpty()) badgeTextColor else Color.WHITE, capturePaused)
    }

    /** One automatic pass (AutoAnalysisLoop): DraftRecommender's overlay shape over the frame. */
    suspend fun analyzeFrame(bmp: Bitmap, heroChanges: Pair<*, *>?, banChanges: Pair<*, *>?, bounds: Rect?, fast: Boolean) {
        // The loop's first snapshot has no change flags: every slot counts as changed.
        DraftRecommender(
            this, Ref.ObjectRef<Bitmap>().also { it.element = bmp },
            heroChanges ?: allChanged(), banChanges ?: allChanged(),
            bounds ?: HeroRoleClassifier.findContentBounds(bmp), AnalysisState(fast)
        )()
    }

    /**
     * Five slots per side, all marked changed, in new arrays on every call so that no two passes
     * share them.
     */
    private fun allChanged() = Pair(BooleanArray(5) { true }, BooleanArray(5) { true })

    /**
     * One analysis pass over a frame: recognition, the trial gate of a new draft, recommendations,
     * the pick statistics. auto = from the automatic loop (its result goes to
     * applyAutoAnalysisResult); a manual pass (auto false, no flags: every slot) shows its own
     * result. Null when the engine could not run.
     */
    suspend fun processClassification(bitmap: Bitmap, auto: Boolean, heroChanges: Pair<*, *>?, banChanges: Pair<*, *>?, rect: Rect?): Any? {
        // Start time for recognitionMs, which covers recognition alone and is passed on to
        // recommendDraft.
        val started = System.currentTimeMillis()
        // Code 1 returns the recognised DraftState; if it returns null, the whole pass returns
        // null and the caller treats that as a failure.
        val draft = RecommendationCoroutine(
            1, this, bitmap, heroChanges ?: allChanged(), banChanges ?: allChanged(),
            rect ?: HeroRoleClassifier.findContentBounds(bitmap)
        ).run() as DraftState? ?: return null
        val recognitionMs = System.currentTimeMillis() - started
        // A non-draft screen clears draftSignature, so the next draft is new to the trial gate;
        // only a manual pass runs code 3.
        if (!draft.isDraftScreen) {
            draftSignature = null
            val analysis = DraftAnalysis(draft, emptyList(), null, emptyList())
            if (!auto) withContext(Dispatchers.Main) { OverlayCaptureCoroutine(3, null, this@OverlayService).invokeSuspend(Unit) }
            return analysis
        }
        // Telemetry is recorded for every draft-screen pass before the gate, so refused drafts are
        // counted too.
        recordRecognition()
        // A refused draft still returns the recognised draft, but with no picks, summary or ban
        // suggestions.
        if (!passesTrialGate()) return DraftAnalysis(draft, emptyList(), null, emptyList())

        @Suppress("UNCHECKED_CAST")
        val allies = draft.allies as List<HeroPick>
        @Suppress("UNCHECKED_CAST")
        val enemies = draft.enemies as List<HeroPick>
        @Suppress("UNCHECKED_CAST")
        val bans = draft.bannedHeroes as List<Int>
        // Unlike recognition, which got allChanged(), recommendDraft receives the raw flags, so a
        // manual pass gives it null.
        @Suppress("UNCHECKED_CAST")
        val increment = heroChanges as Pair<BooleanArray, BooleanArray>?
        val (picks, summary) = recommendDraft(draft.userRole, allies, enemies, bans, recognitionMs, increment, this)
        // Ban suggestions while ban cells are still empty: heroes strong against the own team.
        @Suppress("UNCHECKED_CAST")
        val banSuggestions = if (draft.emptyBanSlots.isEmpty()) emptyList()
            else RecommendationCoroutine(0, this, bans, enemies, allies, draft.userRole).run() as List<RecommendationItem>
        // Runs after the gate, so only entitled drafts feed SampleSaver.
        savePickSample(draft, picks)
        val analysis = DraftAnalysis(draft, picks, summary, banSuggestions)
        if (!auto) withContext(Dispatchers.Main) { showAnalysis(analysis) }
        return analysis
    }

    /** Shows an automatic pass's result (null = the pass failed). Main thread. */
    fun applyAutoAnalysisResult(result: Any?, state: AnalysisState) {
        // A failed pass runs code 7 and clears badgeText, so the badge falls back to the
        // model-state text.
        if (result == null) {
            OverlayCaptureCoroutine(7, null, this).invokeSuspend(Unit)
            badgeText = ""
            updateHud()
            return
        }
        showAnalysis(result as DraftAnalysis)
    }

    private fun showAnalysis(analysis: DraftAnalysis) {
        // A draft on screen makes the loop poll fast until it is gone.
        analysisRunning = analysis.draft.isDraftScreen
        // A non-draft screen shows the waiting text; on a draft the text is cleared, so updateHud
        // shows the model state.
        badgeText = if (analysis.draft.isDraftScreen) "" else getString(R.string.quality_gate_waiting_draft)
        badgeTextColor = Color.LTGRAY
        // A non-draft result replaces the panel only when nothing has been shown yet, so the last
        // draft's picks stay visible after its screen goes.
        if (analysis.draft.isDraftScreen || lastAnalysis == null) lastAnalysis = analysis
        refreshOverlayViews()
    }

    /**
     * The trial gate, once per draft: Pro passes; a server trial is consumed (the draft's
     * signature makes a repeat free) and the trials left shown; none left, or no answer, shows
     * why and resets the capture. With none left it opens the paywall and the draft stays
     * refused until a non-draft screen is seen; after no answer the next pass asks again.
     */
    private suspend fun passesTrialGate(): Boolean {
        // Decided once per draft: while the signature stands, later passes return the stored
        // answer without asking billing.
        if (draftSignature != null) return draftEntitled
        // draftSignature is null at this point, so a new random signature is always made and
        // stored.
        val signature = draftSignature ?: UUID.randomUUID().toString().also { draftSignature = it }
        // Set to false before the suspending billing calls, so a pass that runs meanwhile sees the
        // draft as not entitled.
        draftEntitled = false
        billing.securePrefs.setLastDraftSignature(signature)
        // Maps the cached state to a code: 0 passes, 4 expired, 5 network error, and 6 when the
        // trial could not be consumed.
        val kind = when (val state = billing.getCachedSubscription()) {
            AuthState.IsPremium -> 0
            is AuthState.ServerTrial -> if (billing.consumeTrial(billing.securePrefs.getOrCreateDeviceUuid())) 0 else 6
            AuthState.SubscriptionExpired -> 4
            AuthState.NetworkError -> 5
        }
        withContext(Dispatchers.Main) {
            if (kind == 0) {
                draftEntitled = true
                // −1 means no count is stored; in that case, and for Pro, no count is shown.
                val left = billing.securePrefs.prefs.getInt("server_trials_left", -1)
                if (!billing.securePrefs.isPro && left >= 0) showTrialsLeft(left)
            } else {
                OverlayCaptureCoroutine(kind, null, this@OverlayService).invokeSuspend(Unit)
                if (kind == 4) {
                    // resetCapture, reached through the failure code, clears the signature;
                    // setting it again makes later passes on this draft return false without
                    // asking.
                    draftSignature = signature
                    startActivity(Intent(this@OverlayService, AuthActivity::class.java)
                        .putExtra("show_paywall", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }
        }
        // Read after the main-thread block; any kind other than 0 returns false.
        return kind == 0
    }

    /**
     * The pick-quality sample (SampleSaver): recommendations shown before the own pick are kept
     * as pending; once the own slot shows a hero, its rank among them is counted. The situation
     * they belong to is the draft, the enemies and the bans, which the own pick does not change.
     */
    private suspend fun savePickSample(draft: DraftState, picks: List<Recommendation>) {
        // For example, signature S with enemies 12 and 5 and bans 7 and 3 gives S|[5, 12]|[3, 7];
        // the own pick is left out, so the key stays the same across it.
        val signature = draftSignature + "|" + draft.enemies.map { (it as HeroPick).id }.sorted() + "|" + draft.bannedHeroes.sortedBy { it as Int }
        val own = (classifier?.temporalState?.picks?.getOrNull(draft.userSlot))?.ally?.id
        // An own id of 0 or below (unknown or placeholder) gives no target, so the recommendations
        // stay pending.
        val target = if (own != null && own > 0) own else null
        withContext(Dispatchers.IO) {
            SampleSaver(this@OverlayService, signature, picks, target, draft.userRole != null, null).invokeSuspend(Unit)
        }
    }

    /** Recognition telemetry (recognition_telemetry, read by TelemetryReporter kind 0): per slot read, unknown, role placeholder. */
    private fun recordRecognition() {
        // Without a classifier, picks or bans nothing is recorded, not even the draft count.
        val state = classifier?.temporalState ?: return
        val picks = state.picks ?: return
        val bans = state.bans ?: return
        val sample = DraftSample(
            ArrayList(picks.map { it.ally?.id ?: 0 }), ArrayList(picks.map { it.enemy?.id ?: 0 }),
            bans.count { (it.ally?.id ?: 0) != 0 } + bans.count { (it.enemy?.id ?: 0) != 0 },
            bans.count { it.allyEmpty } + bans.count { it.enemyEmpty }, bans.size * 2
        )
        val prefs = TelemetryReporter(this, 0).prefs
        // The lock on the service keeps two passes from reading the same counts and each writing
        // +1, which would lose one count.
        synchronized(this) {
            val edit = prefs.edit().putInt("drafts", prefs.getInt("drafts", 0) + 1)
            for ((side, ids) in listOf("ally" to sample.allyIds, "enemy" to sample.enemyIds)) {
                // Each id counts as an attempt; an id of 0 also counts as unknown, and a negative
                // id also counts as pseudo.
                for ((key, counts) in listOf("attempts" to { _: Int -> true }, "unknown" to { id: Int -> id == 0 }, "pseudo" to { id: Int -> id < 0 })) {
                    // Per-slot counts are stored as a comma-joined string of five numbers, e.g.
                    // "3,0,1,2,5", and parsed back into the array before incrementing.
                    val values = IntArray(5).also { CountParser.parseCounts(prefs.getString("${side}_$key", null), it) }
                    ids.forEachIndexed { slot, id -> if (counts(id as Int)) values[slot]++ }
                    edit.putString("${side}_$key", values.joinToString(","))
                }
            }
            // For example, 5 ban rows give 10 expected; with 3 empty and 6 read, there are 7
            // attempts and 1 unknown.
            val banAttempts = sample.bansExpected - sample.bansEmpty
            edit.putInt("ban_attempts", prefs.getInt("ban_attempts", 0) + banAttempts)
                .putInt("ban_unknown", prefs.getInt("ban_unknown", 0) + banAttempts - sample.bansRecognized)
                .apply()
        }
    }

    /**
     * The display is released before its reader is closed, so it stops writing before its surface
     * goes.
     */
    private fun releaseCapture() {
        virtualDisplay?.release()
        virtualDisplay = null
        imageReader?.close()
        imageReader = null
    }

    override fun onDestroy() {
        // Cleared only if the reference still points at this instance, so a newer service's
        // reference stays.
        if (instanceRef?.get() === this) {
            instanceRef?.clear()
            instanceRef = null
        }
        // Cancelled first, so loops and analyses stop before the capture they read is released.
        processingScope.cancel()
        releaseCapture()
        mediaProjection?.stop()
        mediaProjection = null
        overlay?.remove()
        overlay = null
        // Lets the tile refresh now that isRunning reports false.
        TileService.requestListeningState(this, ComponentName(this, OverlayTileService::class.java))
        stopForeground(STOP_FOREGROUND_REMOVE)
        super.onDestroy()
        Log.d("OverlayService", "stopped")
    }

    /**
     * The service cannot be bound; it is only started.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}

/** One analysis pass as the overlay shows it: the recognised draft, the picks and summary, the ban suggestions. */
class DraftAnalysis(
    @JvmField val draft: DraftState,
    @JvmField val picks: List<Recommendation>,
    @JvmField val summary: DraftSummary?,
    @JvmField val bans: List<RecommendationItem>
)
