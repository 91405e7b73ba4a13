package stubs.lib;

import android.animation.Animator;
import android.widget.TextView;

/**
 * Stand-in: com.google.android.material.textfield.IndicatorViewController (package-private in the
 * material library), as far as its animator listener unnamed.TextSwitchAnimatorListener uses it:
 * the displayed caption state, the running animator and the caption view.
 */
public class CaptionIndicatorController {
    public int displayedState;
    public Animator activeAnimator;
    public TextView captionView;
}
