/*
 * Update listener that copies each animated value of a float animator into the glow view's phase.
 */
package unnamed;

import android.animation.ValueAnimator;

/** Feeds the tour's glow animator into the glow view (kind 0). */
public final class GlowPulseListener implements ValueAnimator.AnimatorUpdateListener {
    private final GlowView view;

    public GlowPulseListener(int kind, GlowView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast needs an animator built with float values. Any other value type throws
        // ClassCastException.
        view.setPhase((Float) animator.getAnimatedValue());
    }
}
