package stubs.lib.fragment;

/**
 * Stand-in: androidx.fragment.app.DefaultSpecialEffectsController.SpecialEffectsInfo
 * (package-private in the fragment library), the base of unnamed.FragmentAnimationLoader (its
 * AnimationInfo): the operation it was made for.
 */
public class FragmentTransition {
    public final Object state;
    public final FragmentNonConfig signal;

    public FragmentTransition(FragmentState state, FragmentNonConfig signal) {
        this.state = state;
        this.signal = signal;
    }
}
