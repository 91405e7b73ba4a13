package stubs.lib;

import android.view.View;

import androidx.core.view.WindowInsetsAnimationCompat;

/**
 * Stand-in: androidx.core.view.WindowInsetsAnimationCompat.Impl21.dispatchOnStart (package-private
 * in androidx.core, R8-pruned to two arguments), which unnamed.DeferredRunnable calls before it
 * starts the animator. The library's callbacks cannot be reached from here: it does nothing.
 */
public final class ViewAnimationSupport {
    public static void applyPayload(View view, WindowInsetsAnimationCompat.BoundsCompat bounds) {
    }
}
