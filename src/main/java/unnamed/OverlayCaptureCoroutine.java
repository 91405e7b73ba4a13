/*
 * Bundles eleven short coroutine bodies for OverlayService into one SuspendLambda, with kind
 * choosing the body. create makes a fresh instance with the same kind and service for each new
 * continuation. invoke creates one and immediately runs invokeSuspend with Unit as the resumed
 * value. None of the bodies suspends: each checks the resumed value, then shows a toast, changes
 * capture state on the service, or builds an OverlayComponent. They read and write service fields
 * such as imageReader and capturePaused, so they act on the service's live state.
 */
package unnamed;

import android.media.Image;
import android.media.ImageReader;
import android.widget.Toast;

import com.dewise.assistant.R;
import com.quaretro.assistant.OverlayService;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class OverlayCaptureCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Values 0 to 9 select their own body; any other value runs the last body, the one that pauses
     * capture.
     */
    public final int kind;
    public final OverlayService service;

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0: {
                // Every body starts with this check on the resumed value, before touching the
                // service.
                ResultChecks.throwOnFailure(obj);
                ImageReader reader = this.service.imageReader;
                Image image = null;
                if (reader != null) {
                    // acquireLatestImage hands back the newest frame and discards older queued
                    // ones. Each image it returns has to be closed to free its slot in the reader.
                    image = reader.acquireLatestImage();
                }
                // Drains every pending frame from the reader.
                while (image != null) {
                    image.close();
                    // The field is read again on each pass, so the loop also ends if the service
                    // has set imageReader to null in the meantime.
                    ImageReader reader2 = this.service.imageReader;
                    if (reader2 != null) {
                        image = reader2.acquireLatestImage();
                    } else {
                        image = null;
                    }
                }
                return Unit.INSTANCE;
            }
            case 1:
                ResultChecks.throwOnFailure(obj);
                // Toast length 1 is LENGTH_LONG. The message is a string resource resolved through
                // the service.
                Toast.makeText(this.service, this.service.getString(R.string.error_capture_failed), 1).show();
                return Unit.INSTANCE;
            case 2:
                ResultChecks.throwOnFailure(obj);
                // Only this body returns something other than Unit, and invoke passes it on.
                return new OverlayComponent(this.service);
            case 3:
                ResultChecks.throwOnFailure(obj);
                Toast.makeText(this.service, this.service.getString(R.string.quality_gate_waiting_draft), 0).show();
                // Capture is unpaused before updateHud so the HUD shows the new state; the default
                // body does the reverse.
                this.service.capturePaused = false;
                this.service.updateHud();
                return Unit.INSTANCE;
            case 4:
                ResultChecks.throwOnFailure(obj);
                // Trial exhaustion, like the network errors in kinds 5 and 6, ends in resetCapture
                // after a long toast.
                Toast.makeText(this.service, R.string.entitlement_trial_exhausted, 1).show();
                OverlayService.resetCapture(this.service);
                return Unit.INSTANCE;
            case 5:
                ResultChecks.throwOnFailure(obj);
                Toast.makeText(this.service, R.string.entitlement_network_error, 1).show();
                OverlayService.resetCapture(this.service);
                return Unit.INSTANCE;
            case 6:
                ResultChecks.throwOnFailure(obj);
                Toast.makeText(this.service, R.string.entitlement_network_error, 1).show();
                OverlayService.resetCapture(this.service);
                return Unit.INSTANCE;
            case 7:
                ResultChecks.throwOnFailure(obj);
                Toast.makeText(this.service, this.service.getString(R.string.error_analysis_failed), 1).show();
                return Unit.INSTANCE;
            case 8: {
                ResultChecks.throwOnFailure(obj);
                OverlayService overlayService = this.service;
                String string2 = overlayService.getString(R.string.overlay_status_manual);
                CoroutineTaskKt.setBadgeText(overlayService, string2, overlayService.getBusyBadgeColor());
                return Unit.INSTANCE;
            }
            case 9:
                ResultChecks.throwOnFailure(obj);
                this.service.initCaptureResources();
                return Unit.INSTANCE;
            default:
                ResultChecks.throwOnFailure(obj);
                this.service.capturePaused = true;
                this.service.updateHud();
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each branch keeps this kind. A kind outside 0 to 9 becomes 10, which invokeSuspend also
        // handles through its default branch, so behaviour does not change.
        switch (this.kind) {
            case 0:
                return new OverlayCaptureCoroutine(0, continuation, this.service);
            case 1:
                return new OverlayCaptureCoroutine(1, continuation, this.service);
            case 2:
                return new OverlayCaptureCoroutine(2, continuation, this.service);
            case 3:
                return new OverlayCaptureCoroutine(3, continuation, this.service);
            case 4:
                return new OverlayCaptureCoroutine(4, continuation, this.service);
            case 5:
                return new OverlayCaptureCoroutine(5, continuation, this.service);
            case 6:
                return new OverlayCaptureCoroutine(6, continuation, this.service);
            case 7:
                return new OverlayCaptureCoroutine(7, continuation, this.service);
            case 8:
                return new OverlayCaptureCoroutine(8, continuation, this.service);
            case 9:
                return new OverlayCaptureCoroutine(9, continuation, this.service);
            default:
                return new OverlayCaptureCoroutine(10, continuation, this.service);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Function2 passes the arguments untyped: the first is the scope and the second the
        // continuation.
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (this.kind) {
            case 0:
                ((OverlayCaptureCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                ((OverlayCaptureCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 2:
                // Kind 2 returns the body's OverlayComponent; every other kind drops the body's
                // result and returns Unit.
                return ((OverlayCaptureCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 3:
                ((OverlayCaptureCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 4:
                ((OverlayCaptureCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 5:
                ((OverlayCaptureCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 6:
                ((OverlayCaptureCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 7:
                ((OverlayCaptureCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 8:
                ((OverlayCaptureCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 9:
                ((OverlayCaptureCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                ((OverlayCaptureCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    public OverlayCaptureCoroutine(int i, Continuation continuation, OverlayService overlayService) {
        // Arity 2 matches Function2's scope and continuation parameters.
        super(2, continuation);
        this.kind = i;
        this.service = overlayService;
    }
}
