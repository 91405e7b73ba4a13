package stubs.lib.fragment;

import android.view.ViewGroup;

/**
 * Stand-in: androidx.fragment.app.SpecialEffectsController (package-private in the fragment
 * library), as unnamed.TransitionAttachListener uses it: the container's controller and its
 * pending operations.
 */
public class EffectsController {
    /**
     * This makes a new controller on every call; the library keeps one per container.
     */
    public static EffectsController getOrCreate(ViewGroup container, Object factory) {
        return new EffectsController();
    }

    public void executePendingOperations() {
    }
}
