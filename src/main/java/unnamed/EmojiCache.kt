/*
 * Decodes mascot pose bitmaps on one background thread and caches them by pose and box size. It
 * also starts an endless up-and-down float animation on a view.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Loads the mascot's pose pictures (decoded once per pose and size) and animates the mascot. */
object EmojiCache {

    /**
     * A single thread runs decodes one at a time in submission order. A second request for the
     * same key therefore finds the first one's bitmap in the cache instead of decoding again.
     */
    @JvmField
    val EXECUTOR: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Keys have the form "POSE@box", so one pose cached at two sizes takes two entries.
     */
    @JvmField
    val cache = ConcurrentHashMap<String, Bitmap>()

    /**
     * Decodes [pose] scaled to fit a [boxPx] square off the main thread and hands the bitmap to
     * [onLoaded] on the view's thread, or sets it on [imageView] when there is no callback.
     */
    @JvmStatic
    fun loadPose(imageView: ImageView, pose: LaunchPose, boxPx: Int, onLoaded: ((Bitmap) -> Unit)?) {
        // Resources are read on the caller's thread before the work moves to the executor.
        val res = imageView.resources
        EXECUTOR.execute {
            val key = "${pose.name}@$boxPx"
            val bitmap = cache[key] ?: BitmapFactory.decodeResource(res, pose.drawableRes)?.let { raw ->
                val scale = boxPx.toFloat() / maxOf(raw.width, raw.height)
                // maxOf(1, ...) keeps each side at least one pixel. A 1000x5 picture in a 100 box
                // would otherwise get height 0, which createScaledBitmap rejects.
                Bitmap.createScaledBitmap(raw, maxOf(1, (raw.width * scale).toInt()), maxOf(1, (raw.height * scale).toInt()), true)
            }?.also { cache[key] = it }
            // When decoding fails, nothing is posted or cached, so the view keeps its current
            // image and the next call tries again.
            if (bitmap != null) {
                imageView.post { if (onLoaded != null) onLoaded(bitmap) else imageView.setImageBitmap(bitmap) }
            }
        }
    }

    /** Floats [view] up and down by [amplitudePx] once per [periodMs], until cancelled. */
    @JvmStatic
    fun floatAnimation(view: View, amplitudePx: Float, periodMs: Long): ObjectAnimator =
        ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -amplitudePx, amplitudePx).apply {
            // REVERSE plays one leg up and one leg down, so each leg takes half the period. A
            // periodMs of 2000 gives 1000 ms each way.
            duration = periodMs / 2
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
            // Started at once. The caller keeps the returned animator to cancel it.
            start()
        }
}
