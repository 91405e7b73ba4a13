/*
 * A Runnable with two behaviours picked by kind: kind 0 calls a Callable and posts its result to a
 * Consumer through a Handler, and kind 1 applies inset bounds to a View and then starts a
 * ValueAnimator. The three Object fields change meaning with kind.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;

import androidx.core.util.Consumer;
import androidx.core.view.WindowInsetsAnimationCompat;

import java.util.concurrent.Callable;

import stubs.lib.CallbackRunnable;
import stubs.lib.ViewAnimationSupport;

public final class DeferredRunnable implements Runnable {
    public final int kind;
    public Object value;
    public Object animatorProvider;
    public Object delayHandler;

    /**
     * Kind 0 leaves value, animatorProvider and delayHandler null; they must be set to the
     * Callable, Consumer and Handler before run is called.
     */
    public DeferredRunnable() {
        this.kind = 0;
    }

    public DeferredRunnable(View view, WindowInsetsAnimationCompat animationInfo, WindowInsetsAnimationCompat.BoundsCompat viewPayload, ValueAnimator valueAnimator) {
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
                    // The call runs on whatever thread runs this Runnable; only the
                    // CallbackRunnable carrying the Consumer and the result is posted to the
                    // Handler.
                    objNext = ((Callable) this.value).call();
                } catch (Exception e) {
                    // a failed call delivers null
                }
                Consumer callback = (Consumer) this.animatorProvider;
                ((Handler) this.delayHandler).post(new CallbackRunnable(callback, objNext, 9, false));
                break;
            default:
                ViewAnimationSupport.applyPayload((View) this.value, (WindowInsetsAnimationCompat.BoundsCompat) this.animatorProvider);
                ((ValueAnimator) this.delayHandler).start();
                break;
        }
    }
}
