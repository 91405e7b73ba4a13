/*
 * Maps animation progress through a quintic ease-out curve.
 */
package unnamed;

import android.view.animation.Interpolator;

/** Замедление по кривой пятой степени: f(t) = (t - 1)^5 + 1. */
public final class DecelerateQuintInterpolator implements Interpolator {
    public final int variant;

    public DecelerateQuintInterpolator(int variant) {
        this.variant = variant;
    }

    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float input) {
        // For input 0.5, f is -0.5 and f^5 is -0.03125, so the output is 0.96875; inputs 0 and 1
        // map to 0 and 1.
        float f = input - 1.0f;
        return (f * f * f * f * f) + 1.0f;
    }
}
