/*
 * Extracts data for five slot indices from one shared bitmap in parallel on the Default
 * dispatcher. Each HeroSlotExtractor gets the same grid geometry, classifier, options and masks,
 * and load suspends until all five extractions have finished.
 */
package unnamed

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class BitmapTileLoader(
    private val slots: Array<SlotData>,
    private val classifier: HeroRoleClassifier,
    private val bitmap: Bitmap,
    private val columns: Int,
    private val rows: Int,
    private val tileWidth: Int,
    private val tileHeight: Int,
    private val paddingX: Int,
    private val paddingY: Int,
    private val spacing: Int,
    private val quality: Int,
    private val scale: Float,
    private val offsetX: Int,
    private val offsetY: Int,
    private val count: Int,
    private val mirrored: Boolean,
    private val options: CachedResult,
    private val maskA: BooleanArray,
    private val maskB: BooleanArray
) {
    suspend fun load(scope: CoroutineScope) {
        // Slot indices are always 0 to 4, whatever the size of slots or the value of count. Each
        // task builds its own extractor, but slots, bitmap, options and both masks are the same
        // instances in every task, so all five tasks use these objects at the same time.
        val deferredTasks = (0 until 5).map { slotIndex ->
            scope.async(Dispatchers.Default) {
                val extractor = HeroSlotExtractor(
                    slots = slots,
                    slotIndex = slotIndex,
                    classifier = classifier,
                    src = bitmap,
                    cols = columns,
                    rows = rows,
                    w = tileWidth,
                    h = tileHeight,
                    padX = paddingX,
                    padY = paddingY,
                    spacing = spacing,
                    quality = quality,
                    scale = scale,
                    offsetX = offsetX,
                    offsetY = offsetY,
                    count = count,
                    mirrored = mirrored,
                    options = options,
                    maskA = maskA,
                    maskB = maskB
                )
                extractor.extract()
            }
        }
        // Waiting in list order still ends only when every task is done. An exception thrown
        // inside a task is rethrown by its await, so a failure in any slot propagates out of load.
        for (deferred in deferredTasks) {
            deferred.await()
        }
    }
}
