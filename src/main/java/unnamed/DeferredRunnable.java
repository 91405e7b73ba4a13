package unnamed;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;

/**
 * kind 0 calls the callable and posts its result through the handler. kind 1 applies the view
 * payload, then starts the animator.
 */
public final class DeferredRunnable implements Runnable {
    public final int kind;
    public Object value;
    public Object animatorProvider;
    public Object delayHandler;

    /**
     * The three fields must be set before run. kind 0 casts them as callable, consumer and
     * Handler.
     */
    public DeferredRunnable() {
        this.kind = 0;
    }

    /**
     * animationInfo is not stored.
     */
    public DeferredRunnable(View view, AnimationInfo animationInfo, ViewPayload viewPayload, ValueAnimator valueAnimator) {
        this.kind = 1;
        this.value = view;
        this.animatorProvider = viewPayload;
        this.delayHandler = valueAnimator;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Object objNext = null;
                try {
                    objNext = ((ResultCallable) this.value).call();
                } catch (Exception e) {
                    // a failed call delivers null
                }
                // The consumer runs on the handler's thread, not the thread that ran the callable.
                ResultConsumer callback = (ResultConsumer) this.animatorProvider;
                ((Handler) this.delayHandler).post(new CallbackRunnable(callback, objNext, 9, false));
                break;
            default:
                // The payload is applied before the animator starts.
                ViewAnimationSupport.applyPayload((View) this.value, (ViewPayload) this.animatorProvider);
                ((ValueAnimator) this.delayHandler).start();
                break;
        }
    }
}
