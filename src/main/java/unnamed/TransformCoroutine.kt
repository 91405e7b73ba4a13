package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.core.graphics.drawable.toDrawable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import coil.EventListener
import coil.request.ImageRequest
import coil.request.Options
import coil.transform.Transformation
import stubs.lib.coil.BitmapUtils
import stubs.lib.coil.EngineInterceptor
import stubs.lib.coil.ExecuteResult

internal suspend fun EngineInterceptor.transformImage(
        request: ExecuteResult,
        originalSizeOptions: Options,
        transformations: List<Transformation>,
        cacheResult: EventListener,
        target: ImageRequest
): ExecuteResult {
    // Start by converting to an in memory bitmap.
    val input: Bitmap
    val drawable = request.drawable
    // Only a BitmapDrawable with an allowed config is passed on as is. Every other drawable is
    // redrawn with the original size options.
    if (drawable is BitmapDrawable) {
        val inputBitmap = drawable.bitmap
        // The bitmap is used as is only if its config is one of the allowed ones.
        input = if ((inputBitmap.config ?: Bitmap.Config.ARGB_8888) in ImageUtils.allowedConfigs) {
            inputBitmap
        } else {
            BitmapUtils.convertToBitmap(
                    drawable,
                    originalSizeOptions.config,
                    originalSizeOptions.size,
                    originalSizeOptions.scale,
                    originalSizeOptions.allowInexactSize
            )
        }
    } else {
        input = BitmapUtils.convertToBitmap(
                drawable,
                originalSizeOptions.config,
                originalSizeOptions.size,
                originalSizeOptions.scale,
                originalSizeOptions.allowInexactSize
        )
    }

    // Apply each transformation sequentially.
    var output = input
    // Each transformation gets the previous output, so an empty list returns the input bitmap.
    for (transformation in transformations) {
        output = transformation.transform(output, originalSizeOptions.size)
        // Checking after every step stops a cancelled request between transformations.
        currentCoroutineContext().ensureActive()
    }

    // Convert the bitmap to a drawable and return a new ExecuteResult with the output.
    val outputDrawable = output.toDrawable(target.context.resources)
    // The sampling flag, data source and disk cache key carry over from the input result.
    return ExecuteResult(outputDrawable, request.isSampled, request.dataSource, request.diskCacheKey)
}
