package stubs.lib.fragment;

import android.view.ViewGroup;

/**
 * Stand-in: the package-private members of androidx.fragment.app.Fragment that
 * unnamed.FragmentAnimationLoader uses: mAnimationInfo, mContainer and setAnimations.
 */
public class FragmentEntry {
    public AnimationSpec animationInfo;
    public ViewGroup container;

    public void setAnimations(int enter, int exit, int popEnter, int popExit) {
        // Drops the values here; the library creates the info unless all four are 0.
        if (animationInfo == null) {
            return;
        }
        animationInfo.enterAnim = enter;
        animationInfo.exitAnim = exit;
        animationInfo.popEnterAnim = popEnter;
        animationInfo.popExitAnim = popExit;
    }
}
