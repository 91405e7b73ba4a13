/*
 * Completes a caption switch animation on a CaptionIndicatorController. On start it shows the
 * incoming TextView fully transparent. On end it records the new state, clears the controller's
 * running animator, hides the outgoing view and returns the incoming view to full opacity at its
 * rest position.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import stubs.lib.CaptionIndicatorController;

public final class TextSwitchAnimatorListener extends AnimatorListenerAdapter {
    public final CaptionIndicatorController controller;
    public final int state;
    public final TextView textViewToHide;
    public final int updateMode;
    public final TextView textViewToShow;

    public TextSwitchAnimatorListener(CaptionIndicatorController controller, int state, TextView textViewToHide, int updateMode, TextView textViewToShow) {
        this.controller = controller;
        this.state = state;
        this.textViewToHide = textViewToHide;
        this.updateMode = updateMode;
        this.textViewToShow = textViewToShow;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        CaptionIndicatorController controller = this.controller;
        // The controller's state and animator are updated when the animation ends, so until then
        // it still sees the old state and a running animation.
        controller.displayedState = this.state;
        controller.activeAnimator = null;
        View textView = this.textViewToHide;
        if (textView != null) {
            // INVISIBLE keeps the hidden view's layout space, so surrounding views do not shift.
            textView.setVisibility(View.INVISIBLE);
            // Update mode 1 also clears the caption text, but only when there is an outgoing view
            // to hide.
            if (this.updateMode == 1) {
                TextView textView2 = controller.captionView;
                if (textView2 != null) {
                    textView2.setText((CharSequence) null);
                }
            }
        }
        View textView3 = this.textViewToShow;
        if (textView3 != null) {
            // Android also calls onAnimationEnd after a cancel, so this reset leaves the view at
            // rest even if the animation stopped midway.
            textView3.setTranslationY(0.0f);
            textView3.setAlpha(1.0f);
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        View textView = this.textViewToShow;
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            // The view becomes visible at alpha 0; onAnimationEnd later sets alpha back to 1.
            textView.setAlpha(0.0f);
        }
    }
}
