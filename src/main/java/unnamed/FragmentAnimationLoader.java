/*
 * Picks and loads the enter or exit animation for a fragment state change, at most once per
 * instance. loadAnimation reads the fragment's animation spec and chooses the pop or normal
 * resource from isPop and from whether the target state is 2. If no resource is set, it falls back
 * to a default for the transition code. It then inflates the resource either as a view Animation
 * or as an Animator. The outcome, null included, is kept in cachedAnimation behind
 * animationLoaded, so later calls return it without touching the fragment again.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dewise.assistant.R;

import stubs.lib.fragment.AnimationHolder;
import stubs.lib.fragment.AnimationSpec;
import stubs.lib.fragment.CommonUtils;
import stubs.lib.fragment.FragmentEntry;
import stubs.lib.fragment.FragmentNonConfig;
import stubs.lib.fragment.FragmentState;
import stubs.lib.fragment.FragmentTransition;

public final class FragmentAnimationLoader extends FragmentTransition {
    public boolean animationLoaded;
    public AnimationHolder cachedAnimation;
    /**
     * When set, the popEnter/popExit pair is used instead of enter/exit.
     */
    public boolean isPop;

    public FragmentAnimationLoader(FragmentState fs, FragmentNonConfig fss) {
        super(fs, fss);
    }

    public final AnimationHolder loadAnimation(Context context) {
        if (this.animationLoaded) {
            return this.cachedAnimation;
        }
        FragmentState fragmentState = (FragmentState) this.state;
        FragmentEntry fragment = fragmentState.fragment;
        // The change counts as an enter when the state is moving to 2 and as an exit otherwise,
        // which picks one resource out of each pair.
        boolean enter = fragmentState.finalState == 2;
        AnimationSpec spec = fragment.animationInfo;
        int transition;
        // A missing spec gives transition 0 and resource 0, so nothing is loaded and null is
        // cached.
        if (spec == null) {
            transition = 0;
        } else {
            transition = spec.transition;
        }
        int animRes;
        if (this.isPop) {
            if (enter) {
                animRes = spec != null ? spec.popEnterAnim : 0;
            } else {
                animRes = spec != null ? spec.popExitAnim : 0;
            }
        } else if (enter) {
            animRes = spec != null ? spec.enterAnim : 0;
        } else {
            animRes = spec != null ? spec.exitAnim : 0;
        }
        // Clears the fragment's animation resources right after reading them, so a later read does
        // not pick them up again.
        fragment.setAnimations(0, 0, 0, 0);
        View view = fragment.container;
        AnimationHolder holder = null;
        // The visible-removing marker is removed whether or not an animation ends up being loaded.
        if (view != null && view.getTag(R.id.visible_removing_fragment_view_tag) != null) {
            fragment.container.setTag(R.id.visible_removing_fragment_view_tag, null);
        }
        ViewGroup container = fragment.container;
        load: {
            // A container that has a LayoutTransition gets no animation here: the whole block is
            // skipped and null is cached.
            if (container == null || container.getLayoutTransition() == null) {
                // Without an explicit animation, use the default one for the transition type.
                if (animRes == 0 && transition != 0) {
                    // Example: transition 4097 on enter picks fragment_open_enter. 8194 and 4099
                    // pick the close and fade pairs, while 4100 and 8197 look up the
                    // android.R.attr activity open and close animation attributes.
                    switch (transition) {
                        case 4097:
                            animRes = enter ? R.animator.fragment_open_enter : R.animator.fragment_open_exit;
                            break;
                        case 8194:
                            animRes = enter ? R.animator.fragment_close_enter : R.animator.fragment_close_exit;
                            break;
                        case 8197:
                            animRes = enter
                                    ? CommonUtils.resolveAttributeResource(context, android.R.attr.activityCloseEnterAnimation)
                                    : CommonUtils.resolveAttributeResource(context, android.R.attr.activityCloseExitAnimation);
                            break;
                        case 4099:
                            animRes = enter ? R.animator.fragment_fade_enter : R.animator.fragment_fade_exit;
                            break;
                        case 4100:
                            animRes = enter
                                    ? CommonUtils.resolveAttributeResource(context, android.R.attr.activityOpenEnterAnimation)
                                    : CommonUtils.resolveAttributeResource(context, android.R.attr.activityOpenExitAnimation);
                            break;
                        default:
                            animRes = -1;
                            break;
                    }
                }
                if (animRes != 0) {
                    // The resource type name decides the first attempt: "anim" tries a view
                    // Animation first, and any other type goes straight to the Animator path.
                    boolean isAnim = "anim".equals(context.getResources().getResourceTypeName(animRes));
                    if (isAnim) {
                        try {
                            Animation animation = AnimationUtils.loadAnimation(context, animRes);
                            if (animation != null) {
                                holder = new AnimationHolder(animation);
                            }
                            // Leaving the block here skips the Animator attempt, even when
                            // loadAnimation returned null.
                            break load;
                        } catch (Resources.NotFoundException e) {
                            // A missing resource is rethrown at once instead of being retried as
                            // an Animator.
                            throw e;
                        } catch (RuntimeException e) {
                            // Falls through to loading it as an animator.
                        }
                    }
                    try {
                        Animator animator = AnimatorInflater.loadAnimator(context, animRes);
                        if (animator != null) {
                            holder = new AnimationHolder(animator);
                        }
                    } catch (RuntimeException e) {
                        // An "anim" resource that failed both ways rethrows the Animator error.
                        // For any other type, the view Animation loader is tried as a last
                        // fallback.
                        if (isAnim) {
                            throw e;
                        }
                        Animation animation = AnimationUtils.loadAnimation(context, animRes);
                        if (animation != null) {
                            holder = new AnimationHolder(animation);
                        }
                    }
                }
            }
        }
        this.cachedAnimation = holder;
        this.animationLoaded = true;
        return holder;
    }
}
