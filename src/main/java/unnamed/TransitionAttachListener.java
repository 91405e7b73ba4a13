/*
 * Attach listener that acts once its view enters a window. It brings the fragment to its expected
 * state, then runs pending operations on the effects controller of the parent container of the
 * fragment's host view. Detaching does nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import stubs.lib.fragment.EffectsController;
import stubs.lib.fragment.FragmentHost;
import stubs.lib.fragment.FragmentStateTracker;
import stubs.lib.fragment.FragmentViewCreator;

public final class TransitionAttachListener implements View.OnAttachStateChangeListener {
    public final FragmentViewCreator host;
    public final FragmentStateTracker fragment;

    public TransitionAttachListener(FragmentViewCreator host, FragmentStateTracker fragment) {
        this.host = host;
        this.fragment = fragment;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        FragmentStateTracker fragment = this.fragment;
        FragmentHost host = fragment.host;
        fragment.moveToExpectedState();
        // The host view's parent must be a ViewGroup, or the cast throws ClassCastException.
        EffectsController.getOrCreate((ViewGroup) host.view.getParent(), this.host.fragmentManager.getEffectsFactory()).executePendingOperations();
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
