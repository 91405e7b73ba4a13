package stubs.screen

import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.media.projection.IMediaProjection
import android.media.projection.IMediaProjectionCallback
import android.graphics.PixelFormat
import android.media.Image
import android.view.Surface
import java.net.URL
import java.nio.ByteBuffer

/**
 * Stand-in for the device's screen behind MediaProjection, which Robolectric does not have.
 *
 * - [consent] is what the system's capture prompt gives back: the `data` Intent carrying the
 *   projection token (an IMediaProjection binder), so MediaProjectionManager.getMediaProjection and
 *   MediaProjection.createVirtualDisplay run as on a device; Robolectric's display manager creates
 *   the virtual display.
 * - [mirrorInto] plays the display compositor for the Surface the app handed to its VirtualDisplay
 *   (its ImageReader's): from then on the reader receives the current [screen] as RGBA_8888 frames,
 *   about 20 a second, which the app acquires and converts with its own code. Robolectric's
 *   ImageReader cannot receive drawn frames, so [ShadowScreenImageReader] (register it with
 *   `@Config(shadows = [ShadowScreenImageReader::class])`) hands them out where the native buffer
 *   queue would.
 * - [DraftScreen] is a landscape draft screen of the game: five pick portraits per team and five
 *   ban cells per team where the game shows them (the layout the app's DraftGeometry expects, 1080p
 *   units scaled to the screen), drawn from the stub backend's placeholder hero icons.
 */
class ScreenStandIn(width: Int, height: Int) {

    /** What the screen shows now; tests change it while it is mirrored. */
    @Volatile
    var screen: DraftScreen = DraftScreen(width, height)

    /** A still screen: the compositor queues a frame only when [screen] is set anew, as nothing on it moves. */
    @Volatile
    var still = false

    /** Whether the app stopped the projection (MediaProjection.stop()). */
    @Volatile
    var stopped = false
        private set

    @Volatile
    private var callback: IMediaProjectionCallback? = null

    private val token = object : IMediaProjection.Stub() {
        override fun start(callback: IMediaProjectionCallback?) { this@ScreenStandIn.callback = callback }
        override fun stop() {
            stopped = true
            callback?.onStop()
        }
        override fun canProjectAudio() = false
        override fun canProjectVideo() = true
        override fun canProjectSecureVideo() = false
        override fun applyVirtualDisplayFlags(flags: Int) = flags
        override fun registerCallback(callback: IMediaProjectionCallback?) { this@ScreenStandIn.callback = callback }
        // The argument is ignored, so a callback passed here stays registered and still gets
        // onStop from stop() or revoke(); the platform's projection drops an unregistered
        // callback.
        override fun unregisterCallback(callback: IMediaProjectionCallback?) {}
        override fun getLaunchCookie(): ActivityOptions.LaunchCookie? = null
        override fun getTaskId() = -1
        override fun setLaunchCookie(cookie: ActivityOptions.LaunchCookie?) {}
        override fun setTaskId(taskId: Int) {}
        override fun isValid() = !stopped
        override fun notifyVirtualDisplayCreated(displayId: Int) {}
    }

    /** The capture prompt's result data (resultCode RESULT_OK goes with it). */
    fun consent(): Intent = Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token)

    /** The system ends the projection (the user revoked it): the app's MediaProjection.Callback.onStop runs. */
    fun revoke() {
        stopped = true
        callback?.onStop()
    }

    /** Starts composing the screen into [surface] (the VirtualDisplay's), as long as the projection runs. */
    fun mirrorInto(surface: Surface) {
        mirrors[surface] = Mirror(this)
    }

    private class Mirror(val stand: ScreenStandIn) {
        var lastFrameNanos = 0L
        var shown: DraftScreen? = null
    }

    companion object {
        private const val FRAME_NANOS = 50_000_000L
        private val mirrors = java.util.concurrent.ConcurrentHashMap<Surface, Mirror>()

        /**
         * The frame the compositor has queued for [surface] since the last one was taken, or null
         * (nothing mirrored there, the projection stopped, or the next frame is not due yet).
         */
        @JvmStatic
        fun nextFrame(surface: Surface?, width: Int, height: Int): Image? {
            val mirror = mirrors[surface ?: return null] ?: return null
            if (mirror.stand.stopped || !surface.isValid) return null
            synchronized(mirror) {
                if (mirror.stand.still && mirror.shown === mirror.stand.screen) return null
                val now = System.nanoTime()
                if (mirror.lastFrameNanos != 0L && now - mirror.lastFrameNanos < FRAME_NANOS) return null
                mirror.lastFrameNanos = now
                mirror.shown = mirror.stand.screen
            }
            return ScreenImage(mirror.stand.screen.bitmap, width, height)
        }
    }
}

/**
 * One composed frame as the ImageReader delivers it: RGBA_8888 in one plane, rows padded to a
 * multiple of 64 pixels as display buffers are.
 */
private class ScreenImage(screen: Bitmap, private val width: Int, private val height: Int) : Image() {
    private val stride = (width + 63) / 64 * 64 * 4
    private val pixels: ByteBuffer = ByteBuffer.allocateDirect(stride * height).also { out ->
        val frame = if (screen.width == width && screen.height == height) screen else Bitmap.createScaledBitmap(screen, width, height, true)
        val row = ByteBuffer.allocate(width * 4 * height)
        frame.copyPixelsToBuffer(row)
        for (y in 0 until height) {
            out.position(y * stride)
            out.put(row.array(), y * width * 4, width * 4)
        }
        out.rewind()
    }
    private val timestamp = System.nanoTime()

    override fun getFormat() = PixelFormat.RGBA_8888
    override fun getWidth() = width
    override fun getHeight() = height
    override fun getTimestamp() = timestamp
    override fun getTransform() = 0
    override fun getScalingMode() = 0
    override fun getPlanes(): Array<Plane> = arrayOf(object : Plane() {
        override fun getRowStride() = stride
        override fun getPixelStride() = 4
        override fun getBuffer(): ByteBuffer = pixels.duplicate()
    })
    /**
     * This does nothing, so a frame stays readable after close and nothing counts open frames; a
     * platform Image throws IllegalStateException when used after close, and a platform
     * ImageReader throws once maxImages frames are held open.
     */
    override fun close() {}
}

/** A landscape draft screen in the game's layout, drawn from hero icons (null: nothing in that place). */
class DraftScreen(val width: Int, val height: Int) {
    val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(BACKGROUND) }
    private val canvas = Canvas(bitmap)
    private val scale = height / 1080f
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    /** A pick portrait: a 140 frame with the 112 icon centred, 40 from the game's edge, first at y 180, 160 apart. */
    fun portrait(ally: Boolean, slot: Int, icon: Bitmap?): DraftScreen {
        val size = u(140)
        val x = if (ally) u(40) else width - size - u(40)
        val y = u(180) + slot * u(160)
        fill(Rect(x, y, x + size, y + size), Color.rgb(70, 70, 80))
        val crop = u(112)
        val pad = (size - crop) / 2
        val inner = Rect(x + pad, y + pad, x + pad + crop, y + pad + crop)
        fill(inner, Color.rgb(128, 128, 128))
        if (icon != null) canvas.drawBitmap(icon, null, inner, paint)
        return this
    }

    /** The lane-role icon the game shows beside the player's own portrait: 49 square, 10 right of it. */
    fun roleIcon(slot: Int, icon: Bitmap): DraftScreen {
        val x = u(40) + u(140) + u(10)
        val y = u(180) + slot * u(160)
        canvas.drawBitmap(icon, null, Rect(x, y, x + u(49), y + u(49)), paint)
        return this
    }

    /** A ban cell: 80 square at y 5, from x 80 at 110 apart (the enemy row mirrored). */
    fun ban(ally: Boolean, cell: Int, icon: Bitmap?): DraftScreen {
        val size = u(80)
        val x = if (ally) u(80) + cell * u(110) else width - u(80) - size - cell * u(110)
        val rect = Rect(x, u(5), x + size, u(5) + size)
        fill(rect, Color.rgb(128, 128, 128))
        if (icon != null) canvas.drawBitmap(icon, null, rect, paint)
        return this
    }

    private fun u(units: Int) = (units * scale).toInt()

    private fun fill(rect: Rect, color: Int) = canvas.drawRect(rect, Paint().apply { this.color = color })

    companion object {
        private val BACKGROUND = Color.rgb(40, 44, 60)

        /** The stub backend's placeholder icon of a hero (GET /icons/<id>.png). */
        fun icon(backendPort: Int, heroId: Int): Bitmap =
            URL("http://127.0.0.1:$backendPort/icons/$heroId.png").readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
    }
}
