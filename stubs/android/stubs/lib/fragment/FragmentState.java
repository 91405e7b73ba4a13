package stubs.lib.fragment;

/**
 * Stand-in: androidx.fragment.app.SpecialEffectsController.Operation (package-private in the
 * fragment library), as unnamed.FragmentAnimationLoader reads it: the fragment and its final
 * state (2 = visible).
 */
public class FragmentState {
    public FragmentEntry fragment;
    public int finalState;
}
