package stubs.lib.fragment;

/**
 * Stand-in: androidx.fragment.app.Fragment.AnimationInfo (package-private in the fragment
 * library): the transition code and the four animation resources unnamed.FragmentAnimationLoader
 * reads.
 */
public class AnimationSpec {
    public int transition;
    public int enterAnim;
    public int exitAnim;
    public int popEnterAnim;
    public int popExitAnim;
}
