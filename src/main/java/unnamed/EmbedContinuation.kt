/*
 * Embeds a crop and its mirror image as two async jobs in the given scope. Both jobs can run at
 * once, and the caller blocks until both finish.
 */
package unnamed

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * The block HeroRoleClassifier.classify runs with runBlocking: embeds the 224x224 crop and its
 * mirror image side by side and returns both vectors, crop first.
 */
class EmbedContinuation(
    private val classifier: HeroRoleClassifier,
    private val resized: Bitmap,
    private val mirrored: Bitmap
) : suspend (CoroutineScope) -> Pair<FloatArray, FloatArray> {
    override suspend fun invoke(scope: CoroutineScope): Pair<FloatArray, FloatArray> {
        val embedding = scope.async { classifier.embed(resized) }
        val mirrorEmbedding = scope.async { classifier.embed(mirrored) }
        // The awaits are done in a fixed order, so the crop's vector is always first whichever job
        // finishes first.
        return Pair(embedding.await(), mirrorEmbedding.await())
    }
}
