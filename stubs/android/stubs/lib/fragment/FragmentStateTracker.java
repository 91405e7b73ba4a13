package stubs.lib.fragment;

/**
 * Stand-in: androidx.fragment.app.FragmentStateManager (package-private in the fragment library),
 * as unnamed.TransitionAttachListener uses it: its fragment and moveToExpectedState.
 */
public class FragmentStateTracker {
    public FragmentHost host;

    /**
     * Does nothing here, unlike the library.
     */
    public void moveToExpectedState() {
    }
}
