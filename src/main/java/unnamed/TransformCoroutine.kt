package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.core.graphics.drawable.toDrawable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import coil.EventListener as TransformCallback
import coil.request.ImageRequest
import coil.request.Options as SizeOptions
import coil.transform.Transformation
import stubs.lib.coil.BitmapUtils
import stubs.lib.coil.EngineInterceptor as ScoreFlow
import stubs.lib.coil.ExecuteResult as ImageResult

internal suspend fun ScoreFlow.transformImage(
        request: ImageResult,
        originalSizeOptions: SizeOptions,
        transformations: List<Transformation>,
        cacheResult: TransformCallback,
        target: ImageRequest
): ImageResult {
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

    // Convert the bitmap to a drawable and return a new ImageResult with the output.
    val outputDrawable = output.toDrawable(target.context.resources)
    // The sampling flag, data source and disk cache key carry over from the input result.
    return ImageResult(outputDrawable, request.isSampled, request.dataSource, request.diskCacheKey)
}
