package stubs.lib.fragment;

/**
 * Stand-in: the cancellation signal of a fragment special effect (package-private use in the
 * fragment library) that unnamed.FragmentAnimationLoader passes through; no members are used.
 */
public class FragmentNonConfig {
}
