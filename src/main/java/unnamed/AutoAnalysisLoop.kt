/*
 * Runs a suspend loop that, while the auto-analysis setting stays on, keeps taking the newest
 * screen-capture frame from the service's image reader and samples five hero-slot regions and five
 * ban cells for each side into a FrameSlotSnapshot. It compares that snapshot with the one stored
 * in the service. Each pass first checks the setting, capture availability, landscape orientation
 * and the pause flag, and backs off with fixed delays while writing throttled status lines to the
 * diagnostics log. When any region moves by 15 or more, the snapshot is stored and the service is
 * notified on the Main dispatcher. analyzeFrame then runs on the service's processing scope while
 * the loop waits for it. Long runs of missing frames make the service recreate its capture.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.util.Log
import com.quaretro.assistant.OverlayService
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// async/suspend-цикл автоанализа с захватом кадра, снапшотом и diff-детектором
class AutoAnalysisLoop(private val service: OverlayService) {

    /**
     * As an extension on CoroutineScope, isActive below refers to the caller's scope, so
     * cancelling that scope ends the loop at its next check or at a suspending delay. fast, the
     * status throttle and emptySince live across passes in these locals.
     */
    suspend fun CoroutineScope.run() {
        Log.d("OverlayService", "Auto-analysis loop started")
        DiagnosticsLog.log("Auto",
            "\u0446\u0438\u043a\u043b \u0430\u0432\u0442\u043e\u0430\u043d\u0430\u043b\u0438\u0437\u0430 \u0437\u0430\u043f\u0443\u0449\u0435\u043d")
        var fast = service.analysisRunning
        var lastStatusTime = 0L
        var lastStatus = ""
        var emptySince = 0L

        // Фиксирует причину ожидания; одно и то же сообщение пишется не чаще раза в 8 секунд
        fun reportStatus(message: String) {
            val currentTimeMillis = System.currentTimeMillis()
            // For example, a message logged at t=0 and repeated at t=5000 ms is dropped, but the
            // same message at t=9000 ms is logged again; a different message is logged at once.
            if (message != lastStatus || currentTimeMillis - lastStatusTime > 8000L) {
                lastStatus = message
                lastStatusTime = currentTimeMillis
                DiagnosticsLog.log("Auto", "\u043e\u0436\u0438\u0434\u0430\u043d\u0438\u0435: ".plus(message))
            }
        }

        while (isActive) {
            // The setting is read on every pass, so turning it off stops the loop within one pass;
            // a missing key counts as enabled.
            val autoAnalysisEnabled = service.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
                .getBoolean("auto_analysis_enabled", true)
            if (!autoAnalysisEnabled) {
                // The service is told on the Main dispatcher before the loop returns, and this
                // early return logs its own termination line.
                withContext(Dispatchers.Main) { service.onAutoAnalysisDisabled() }
                DiagnosticsLog.log("Auto",
                    "\u0446\u0438\u043a\u043b \u043e\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d: \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0430 \u0432\u044b\u043a\u043b\u044e\u0447\u0435\u043d\u0430")
                Log.d("OverlayService", "Auto-analysis loop terminated")
                return
            }

            val projection: MediaProjection? = service.mediaProjection
            // Either piece missing means no frame can be read; the status line records which one
            // is absent.
            if (projection == null || service.imageReader == null) {
                reportStatus(
                    "\u043d\u0435\u0442 \u0437\u0430\u0445\u0432\u0430\u0442\u0430 (projection="
                        + (projection != null) + ", reader=" + (service.imageReader != null) + ")")
                delay(1000L)
                continue
            }
            if (!service.isLandscape()) {
                reportStatus("\u043d\u0435 \u043b\u0430\u043d\u0434\u0448\u0430\u0444\u0442")
                delay(2000L)
                continue
            }
            // No status is reported while paused, and the short 200 ms poll lets capture resume
            // quickly.
            if (service.capturePaused) {
                delay(200L)
                continue
            }
            // analysisRunning is read on the Main dispatcher. The value copied here both selects
            // the wait lengths below and is passed to analyzeFrame.
            withContext(Dispatchers.Main) { fast = service.analysisRunning }

            var frame: Bitmap? = null
            try {
                val reader: ImageReader? = service.imageReader
                // Every older queued image is closed until the queue is empty and the newest is
                // kept, so a still screen, which queues no further frame, is analysed too. An image
                // left open counts against the reader's image limit. If nothing has arrived yet,
                // frame stays null.
                var image: Image? = reader?.acquireLatestImage()
                while (image != null) {
                    val newer = service.imageReader?.acquireLatestImage() ?: break
                    image.close()
                    image = newer
                }
                // With the queue empty, the next frame can only have arrived after a wait
                // (captureAndAnalyze waits 150 ms too).
                if (image == null) {
                    delay(150L)
                    image = service.imageReader?.acquireLatestImage()
                }
                val last = image
                if (last != null) {
                    try {
                        // close runs in finally, so the image goes back to the reader even if
                        // conversion throws; the exception is then caught below and frame stays
                        // null.
                        frame = OverlayService.imageToBitmap(service, last)
                    } finally {
                        last.close()
                    }
                }
            } catch (e: Exception) {
                Log.w("OverlayService", "Auto-analysis frame acquire error", e)
            }

            val bmp: Bitmap? = frame
            if (bmp == null) {
                val now = System.currentTimeMillis()
                // A zero emptySince means no empty run is in progress, so the first empty pass
                // records its start time.
                if (emptySince == 0L) {
                    emptySince = now
                }
                reportStatus("\u043a\u0430\u0434\u0440 \u043d\u0435 \u043f\u043e\u043b\u0443\u0447\u0435\u043d (image=null)")
                val empty = now - emptySince
                // Capture is recreated only after an unbroken run of at least 5000 ms without
                // frames while projection and reader still exist. For example, with the first
                // empty pass at T, a pass at T+3000 only waits, and a pass at T+5200 recreates.
                if (empty < 5000L || service.mediaProjection == null || service.imageReader == null) {
                    delay(1000L)
                    continue
                }
                DiagnosticsLog.log("Auto",
                    "\u043a\u0430\u0434\u0440\u044b \u043f\u0443\u0441\u0442\u044b\u0435 " + empty
                        + " \u043c\u0441 \u2014 \u043f\u0435\u0440\u0435\u0441\u043e\u0437\u0434\u0430\u044e \u0437\u0430\u0445\u0432\u0430\u0442")
                withContext(Dispatchers.Main) { service.recreateCapture() }
                // The timer is reset after recreation, so a further full 5000 ms of empties is
                // needed before the next attempt.
                emptySince = 0L
                delay(1000L)
                continue
            }
            // Any frame ends the empty run, so only consecutive misses count towards recreation.
            emptySince = 0L

            var result: DiffResult? = null

            // Without the classifier no bounds are searched, and this pass makes no diff and falls
            // through to the plain wait.
            val frameBounds: Rect? = if (service.classifier == null) null else HeroRoleClassifier.findContentBounds(bmp)
            if (frameBounds == null || frameBounds.isEmpty) {
                reportStatus("findGameBounds \u043d\u0435 \u043d\u0430\u0448\u0451\u043b \u0440\u0430\u043c\u043a\u0443")
            } else {
                val width = bmp.width
                // The slot layout is computed from the full bitmap width and the found bounds; its
                // positions and scale drive all sampling below.
                val metrics = DraftGeometry.computeSlotLayout(width, frameBounds)
                val bitmapWidth = bmp.width
                val bitmapHeight = bmp.height
                val sampler = PixelSampler(2, bmp)
                // Each hero slot is sampled into 64 ints and each ban cell into 9. The arrays
                // start zero-filled, and with a non-positive bitmap size they stay zero in the
                // snapshot.
                val allySlots = Array(5) { IntArray(64) }
                val enemySlots = Array(5) { IntArray(64) }
                val allyBans = Array(5) { IntArray(9) }
                val enemyBans = Array(5) { IntArray(9) }
                var snapshot: FrameSlotSnapshot
                if (bitmapWidth <= 0 || bitmapHeight <= 0) {
                    snapshot = FrameSlotSnapshot(allySlots, enemySlots, allyBans, enemyBans)
                } else {
                    var slotWidth = metrics.portraitW
                    if (slotWidth < 1) slotWidth = 1
                    var slotHeight = metrics.portraitH
                    if (slotHeight < 1) slotHeight = 1

                    for (slot in 0 until 5) {
                        val top = metrics.stepY * slot + metrics.firstY
                        var maxTop = bitmapHeight - slotHeight
                        if (maxTop < 0) maxTop = 0
                        // The slot is clamped so it fits inside the bitmap. For example, with
                        // height 1080, slotHeight 100 and top 1050, y becomes 980; when the slot
                        // is taller than the bitmap, maxTop is 0 and y is 0.
                        val y = top.coerceIn(0, maxTop)
                        val allyX = metrics.allyX
                        val maxLeft = bitmapWidth - slotWidth
                        val allyLeft = allyX.coerceIn(0, if (maxLeft < 0) 0 else maxLeft)
                        val enemyLeft = metrics.enemyX.coerceIn(0, if (maxLeft < 0) 0 else maxLeft)
                        SlotSampler.sampleSlot(allyLeft, y, slotWidth, slotHeight, bitmapWidth, bitmapHeight, allySlots[slot], sampler)
                        SlotSampler.sampleSlot(enemyLeft, y, slotWidth, slotHeight, bitmapWidth, bitmapHeight, enemySlots[slot], sampler)
                    }

                    val scale = metrics.scale
                    val rawTop = (5.0F * scale).toInt()
                    // The ban row starts at 5 scaled pixels and is clamped to leave at least 10
                    // rows below it.
                    var maxBanTop = bitmapHeight - 10
                    if (maxBanTop < 0) maxBanTop = 0
                    val baseY = rawTop.coerceIn(0, maxBanTop)
                    val w = (80.0F * scale).toInt()
                    val cellW = if (w < 1) 1 else w
                    val cellH = if (w < 1) 1 else w
                    val step = (110.0F * scale).toInt()
                    val colStep = if (step < 1) 1 else step
                    // Ally ban cells start w from the left edge and step right, and enemy cells
                    // start at laneEnd and step left. At scale 1.0 and width 2400, w and cellW are
                    // 80 and colStep is 110, giving ally x 80, 190, 300, 410, 520 and enemy x
                    // 2240, 2130, 2020, 1910, 1800.
                    val laneEnd = bitmapWidth - w - cellW

                    for (column in 0 until 5) {
                        val offset = column * colStep
                        val maxX = bitmapWidth - cellW
                        val allyBanX = (w + offset).coerceIn(0, if (maxX < 0) 0 else maxX)
                        val enemyBanX = (laneEnd + offset * -1).coerceIn(0, if (maxX < 0) 0 else maxX)
                        SlotSampler.sampleBan(allyBanX, baseY, cellW, cellH, bitmapWidth, bitmapHeight, allyBans[column], sampler)
                        SlotSampler.sampleBan(enemyBanX, baseY, cellW, cellH, bitmapWidth, bitmapHeight, enemyBans[column], sampler)
                    }
                    snapshot = FrameSlotSnapshot(allySlots, enemySlots, allyBans, enemyBans)
                }

                val prev = service.lastSnapshot
                if (prev == null) {
                    // Without a stored snapshot the first frame always counts as changed, with
                    // maxDelta 255, count 10 and no per-slot change masks, so analysis runs on the
                    // first frame.
                    result = DiffResult(
                        true, 255.0F, 10,
                        "\u041f\u0435\u0440\u0432\u044b\u0439 \u0441\u043d\u0438\u043c\u043e\u043a (baseline)",
                        null, null)
                } else {
                    // maxDelta is the largest distance over all 20 regions, including those below
                    // the threshold, and is reported when nothing changed.
                    var maxDelta: Float = 0.0F
                    val changedTexts = ArrayList<String>()
                    val allyHeroChanged = BooleanArray(5)
                    val enemyHeroChanged = BooleanArray(5)
                    val allyBanChanged = BooleanArray(5)
                    val enemyBanChanged = BooleanArray(5)
                    var changeCount = 0

                    // слот считается изменённым при расхождении от 15
                    for (i in 0 until 5) {
                        val delta = SlotSampler.distance(prev.allySlots[i], snapshot.allySlots[i])
                        if (delta > maxDelta) maxDelta = delta
                        // A region at 14.9 is not counted but can still set maxDelta; 15.0 counts.
                        if (delta >= 15.0F) {
                            changeCount++
                            allyHeroChanged[i] = true
                            changedTexts.add("\u0421\u043e\u044e\u0437\u043d\u0438\u043a-" + (i + 1) + "(\u0394="
                                + String.format(Locale.US, "%.1f", delta) + ")")
                        }
                    }
                    for (i in 0 until 5) {
                        val delta = SlotSampler.distance(prev.enemySlots[i], snapshot.enemySlots[i])
                        if (delta > maxDelta) maxDelta = delta
                        if (delta >= 15.0F) {
                            changeCount++
                            enemyHeroChanged[i] = true
                            changedTexts.add("\u0412\u0440\u0430\u0433-" + (i + 1) + "(\u0394="
                                + String.format(Locale.US, "%.1f", delta) + ")")
                        }
                    }
                    for (i in 0 until 5) {
                        val delta = SlotSampler.distance(prev.allyBans[i], snapshot.allyBans[i])
                        if (delta > maxDelta) maxDelta = delta
                        if (delta >= 15.0F) {
                            changeCount++
                            allyBanChanged[i] = true
                            changedTexts.add("\u0411\u0430\u043d\u0421\u043e\u044e\u0437-" + (i + 1) + "(\u0394="
                                + String.format(Locale.US, "%.1f", delta) + ")")
                        }
                    }
                    for (i in 0 until 5) {
                        val delta = SlotSampler.distance(prev.enemyBans[i], snapshot.enemyBans[i])
                        if (delta > maxDelta) maxDelta = delta
                        if (delta >= 15.0F) {
                            changeCount++
                            enemyBanChanged[i] = true
                            changedTexts.add("\u0411\u0430\u043d\u0412\u0440\u0430\u0433-" + (i + 1) + "(\u0394="
                                + String.format(Locale.US, "%.1f", delta) + ")")
                        }
                    }
                    val changed = changeCount > 0
                    val s = if (changed)
                        "\u0418\u0437\u043c\u0435\u043d\u0435\u043d\u0438\u044f (" + changeCount + "): " +
                            changedTexts.joinToString(", ")
                    else
                        "\u0411\u0435\u0437 \u0438\u0437\u043c\u0435\u043d\u0435\u043d\u0438\u0439 (\u043c\u0430\u043a\u0441 \u0394=" +
                            String.format(Locale.US, "%.1f", maxDelta) + ")"
                    result = DiffResult(changed, maxDelta, changeCount, s,
                        Pair(allyHeroChanged, enemyHeroChanged),
                        Pair(allyBanChanged, enemyBanChanged))
                }

                if (result.changed) {
                    // The snapshot is replaced only on a change, so unchanged frames keep being
                    // compared with the last changed one, and small drifts add up until one region
                    // reaches 15 against that baseline.
                    service.lastSnapshot = snapshot
                    DiagnosticsLog.log("Diff",
                        "\u043a\u0430\u0434\u0440 \u0441\u0434\u0432\u0438\u043d\u0443\u043b\u0441\u044f: ".plus(result.summary))
                } else {
                    reportStatus(
                        "\u043a\u0430\u0434\u0440 \u0431\u0435\u0437 \u0438\u0437\u043c\u0435\u043d\u0435\u043d\u0438\u0439 (\u043c\u0430\u043a\u0441 \u0394="
                            + String.format(Locale.US, "%.1f", result.maxDelta) + ")")
                }
            }

            // result stays null when no bounds were found, so such passes take the plain wait
            // below.
            if (result != null && result.changed) {
                val heroChanges = result.heroChanges
                val banChanges = result.banChanges
                withContext(Dispatchers.Main) { service.onFrameChanged() }
                // The job is launched in the service's processing scope rather than in this one
                // and stored in the service, where analysisJob can be seen. join keeps the loop
                // from taking another frame until the analysis finishes.
                service.analysisJob = service.processingScope.launch(Dispatchers.Default) {
                    service.analyzeFrame(bmp, heroChanges, banChanges, frameBounds, fast)
                }
                service.analysisJob?.join()
                // After a change the next check comes in 250 ms when fast is set, otherwise in
                // 4000 ms.
                delay(if (fast) 250L else 4000L)
                continue
            }

            // With no change, the wait is 700 ms when fast is set and 4000 ms otherwise.
            val wait: Long
            if (fast) {
                wait = 700L
            } else {
                wait = 4000L
            }
            delay(wait)
        }
        // This line is reached only when the scope is no longer active at the top check, not
        // through the disabled-setting return.
        Log.d("OverlayService", "Auto-analysis loop terminated")
    }
}
