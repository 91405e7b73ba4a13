/*
 * Suspending extension that runs the reference reload on the IO dispatcher and resumes the caller
 * once it is done.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Re-reads the recognition references after a data sync brought new hero icons
 * (DataSyncHelper): clears the samples and the slot history, adds the static asset references back
 * and loads cache/hero_icons again, on the IO dispatcher. The body is SuspendTaskRunner case 3.
 */
suspend fun HeroRoleClassifier.reloadReferences() {
    // withContext suspends the caller until the block returns. The classifier itself is passed as
    // the receiver, with no continuation.
    withContext(Dispatchers.IO) { SuspendTaskRunner(this@reloadReferences, null, 3).invokeSuspend(Unit) }
}
