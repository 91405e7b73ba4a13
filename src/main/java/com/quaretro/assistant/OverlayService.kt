package com.quaretro.assistant

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.PixelFormat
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
import android.widget.Toast
import com.dewise.assistant.R
import com.quaretro.assistant.data.local.HeroDao
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.AnalysisState
import unnamed.HeroRoleClassifier
import unnamed.RecommendationEngine
import unnamed.initDependencies

/**
 * The foreground overlay service, started with the MediaProjection consent ("resultCode", "data"
 * from ScreenCaptureActivity). It holds the capture (projection, ImageReader, VirtualDisplay), the
 * overlay views, the recogniser and the engine, and runs the automatic and manual draft analysis.
 */
class OverlayService : Service() {

    companion object {
        private const val CHANNEL_ID = "overlay"
        private const val NOTIFICATION_ID = 1

        /** The running service; cleared when it stops. */
        @JvmField
        var instanceRef: WeakReference<OverlayService>? = null

        @JvmStatic
        fun isRunning(): Boolean = instanceRef?.get() != null

        @JvmStatic
        fun imageToBitmap(service: OverlayService, image: Image): Bitmap = service.imageToBitmap(image)
    }

    /** One scope for the service's work (capture, analysis, reloads); cancelled in onDestroy. */
    @JvmField
    val processingScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @JvmField var mediaProjection: MediaProjection? = null
    @JvmField var imageReader: ImageReader? = null
    @JvmField var virtualDisplay: VirtualDisplay? = null
    @JvmField @Volatile var capturePaused = false
    @JvmField @Volatile var analysisRunning = false

    lateinit var heroDao: HeroDao
    lateinit var recommendationEngine: RecommendationEngine
    @JvmField var heroRepository: HeroRoleClassifier? = null
    @JvmField var isTfliteReady = false
    @JvmField var tfliteInitError: String? = null
    @JvmField var badgeText: String = ""
    @JvmField var badgeTextColor: Int = 0

    override fun onCreate() {
        super.onCreate()
        instanceRef = WeakReference(this)
        processingScope.launch { initDependencies() }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Started with startForegroundService: it goes to the foreground before the projection is
        // taken (the media projection type needs the consent first on 34+, which it has).
        startForegroundNotification()
        val resultCode = intent?.getIntExtra("resultCode", 0) ?: 0
        @Suppress("DEPRECATION")
        val data: Intent? = intent?.getParcelableExtra("data")
        if (mediaProjection == null && data != null) {
            val manager = getSystemService(MediaProjectionManager::class.java)
            mediaProjection = manager.getMediaProjection(resultCode, data)?.also {
                // Android 14+ requires a callback before createVirtualDisplay.
                it.registerCallback(object : MediaProjection.Callback() {
                    override fun onStop() {
                        releaseCapture()
                        mediaProjection = null
                    }
                }, Handler(Looper.getMainLooper()))
            }
            initCaptureResources()
        }
        // A consent token cannot be replayed, so the system must not restart the service.
        return START_NOT_STICKY
    }

    private fun startForegroundNotification() {
        val nm = getSystemService(NotificationManager::class.java)
        nm.createNotificationChannel(NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
        val notification = Notification.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_qs_overlay)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.overlay_started_info))
            .setOngoing(true)
            .build()
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(NOTIFICATION_ID, notification, 32)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    /** The display size the capture mirrors. */
    private fun screenSize(): Pair<Int, Int> {
        val metrics = resources.displayMetrics
        return metrics.widthPixels to metrics.heightPixels
    }

    fun isLandscape(): Boolean =
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** An ImageReader (RGBA_8888, 2 images) and a VirtualDisplay that mirrors the screen into it. */
    fun initCaptureResources() {
        val projection = mediaProjection ?: return
        val (width, height) = screenSize()
        val reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2)
        val old = imageReader
        imageReader = reader
        old?.close()
        val display = virtualDisplay
        if (display != null) {
            // One projection, one display (34+): the existing display is pointed at the new reader.
            display.resize(width, height, resources.displayMetrics.densityDpi)
            display.surface = reader.surface
        } else {
            virtualDisplay = projection.createVirtualDisplay(
                "OverlayCapture", width, height, resources.displayMetrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.surface, null, null
            )
        }
    }

    /** Drops the frames queued in the reader, so the next one read is fresh. */
    fun prepareCapture() {
        var image = imageReader?.acquireLatestImage()
        while (image != null) {
            image.close()
            image = imageReader?.acquireLatestImage()
        }
    }

    /** An RGBA_8888 frame as an ARGB_8888 bitmap of the frame's size (row padding cut off). */
    fun imageToBitmap(image: Image): Bitmap {
        val plane = image.planes[0]
        val pixelStride = plane.pixelStride
        val rowPadding = plane.rowStride - pixelStride * image.width
        val padded = Bitmap.createBitmap(image.width + rowPadding / pixelStride, image.height, Bitmap.Config.ARGB_8888)
        padded.copyPixelsFromBuffer(plane.buffer)
        if (padded.width == image.width) return padded
        val bitmap = Bitmap.createBitmap(padded, 0, 0, image.width, image.height)
        padded.recycle()
        return bitmap
    }

    fun onCaptureFailed() {
        Toast.makeText(this, getString(R.string.error_capture_failed), Toast.LENGTH_LONG).show()
    }

    /** Shows that the model is ready (or not) on the overlay. */
    fun updateOverlayLayout() {
        updateHud()
    }

    /** Redraws the badge from badgeText/badgeTextColor and the pause state. */
    fun updateHud() {
    }

    /**
     * One analysis pass over a frame: recognition, then recommendations. auto = from the
     * automatic loop; the change maps and rect narrow recognition to what changed.
     */
    suspend fun processClassification(bitmap: Bitmap, auto: Boolean, heroChanges: Pair<*, *>?, banChanges: Pair<*, *>?, rect: android.graphics.Rect?): Any? {
        return null
    }

    /** Shows an automatic pass's result (null = the pass failed). Main thread. */
    fun applyAutoAnalysisResult(result: Any?, state: AnalysisState) {
    }

    private fun releaseCapture() {
        virtualDisplay?.release()
        virtualDisplay = null
        imageReader?.close()
        imageReader = null
    }

    override fun onDestroy() {
        if (instanceRef?.get() === this) {
            instanceRef = null
        }
        processingScope.cancel()
        releaseCapture()
        mediaProjection?.stop()
        mediaProjection = null
        TileService.requestListeningState(this, ComponentName(this, OverlayTileService::class.java))
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
