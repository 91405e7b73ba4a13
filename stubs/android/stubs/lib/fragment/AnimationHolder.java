package stubs.lib.fragment;

import android.animation.Animator;
import android.view.animation.Animation;

/**
 * Stand-in: androidx.fragment.app.FragmentAnim.AnimationOrAnimator (package-private in the
 * fragment library), what unnamed.FragmentAnimationLoader loads: an Animation or an Animator.
 */
public class AnimationHolder {
    public final Animation animation;
    public final Animator animator;

    /**
     * This takes null, but the library's constructors throw IllegalStateException for it.
     */
    public AnimationHolder(Animation animation) {
        this.animation = animation;
        this.animator = null;
    }

    public AnimationHolder(Animator animator) {
        this.animation = null;
        this.animator = animator;
    }
}
