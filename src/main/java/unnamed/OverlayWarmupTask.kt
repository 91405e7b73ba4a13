/*
 * Refreshes overlay views, optionally redoing the layout first, then waits one second. It starts
 * capture and auto analysis only when the service holds a media projection.
 */
package unnamed

import com.quaretro.assistant.OverlayService
import kotlinx.coroutines.delay

suspend fun runOverlayWarmup(
    resetBeforeStart: Boolean,
    service: OverlayService
) {
    if (resetBeforeStart) {
        service.updateOverlayLayout()
    }

    service.refreshOverlayViews()

    delay(1000)

    if (service.mediaProjection != null) {
        service.initCaptureResources()
        service.startAutoAnalysis()
    }
}
