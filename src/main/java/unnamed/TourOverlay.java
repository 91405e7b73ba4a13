/*
 * Runs a step-by-step guided tour over the activity's content view, walking through
 * TutorialSteps.STEPS by stepIndex. showStep fills the panel for the current step, builds choice
 * cards on picker steps, loads a pose image and saves the step index to preferences. It then
 * centers the panel when there is no target view, or scrolls the target into view and posts a
 * runnable to deal with it. next advances to the following step or, after the last one, records
 * completion, dismisses and invokes the callback. showStep only updates views that are non-null,
 * so the panel views must exist before the tour starts.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dewise.assistant.R;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

public final class TourOverlay {

    public final Activity activity;
    public final SwitchLambda callback;
    public final FrameLayout contentView;
    public final SharedPreferences prefs;
    public final float density;

    public boolean active;
    /**
     * Zero-based index into TutorialSteps.STEPS; next assumes it is within range.
     */
    public int stepIndex;
    public GlowView tooltip;
    public LinearLayout panel;
    public ImageView imageView;
    public TextView titleView;
    public TextView bodyView;
    public TextView nextButton;
    public LinearLayout styleContainer;
    public ObjectAnimator highlightAnimator;
    public ValueAnimator pulseAnimator;

    /**
     * Computed on the first read in showStep and reused for every later step.
     */
    public final Lazy iconSize = LazyKt.lazy(new SwitchLambda(2, this));

    public TourOverlay(Activity activity, SwitchLambda onFinish) {
        this.activity = activity;
        this.callback = onFinish;
        // These preferences hold the tour's done flag and saved step.
        this.prefs = activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        // Can be null if the activity has no content view; dismiss and positionHint check for
        // that.
        this.contentView = activity.findViewById(android.R.id.content);
        this.density = activity.getResources().getDisplayMetrics().density;
    }

    /**
     * Scales by density and truncates toward zero; at density 2.75, dp(14) gives 38.5, stored as
     * 38.
     */
    public final int dp(int v) {return (int) (v * density);}

    public final void next() {
        // Example: with 5 steps, index 4 finishes the tour. The flags are saved before dismiss and
        // the callback run.
        if (stepIndex >= TutorialSteps.STEPS.size() - 1) {
            prefs.edit().putBoolean("dew_tour_done", true).putInt("dew_tour_step", 0).apply();
            dismiss();
            callback.invoke();
        } else {
            // Incremented before showStep, because showStep reads stepIndex to pick the step.
            stepIndex++;
            showStep();
        }
    }

    public final void dismiss() {
        active = false;
        if (highlightAnimator != null) highlightAnimator.cancel();
        if (pulseAnimator != null) pulseAnimator.cancel();
        highlightAnimator = null;
        pulseAnimator = null;
        // The views are removed only when the content view exists, but the fields are cleared
        // either way, so later showStep calls skip updating them.
        if (tooltip != null && contentView != null) contentView.removeView(tooltip);
        if (panel != null && contentView != null) contentView.removeView(panel);
        tooltip = null;
        panel = null;
        imageView = null;
    }

    // Puts the panel on whichever side of the highlighted area has more room.
    public final void positionHint(RectF hl) {
        // The panel's layout params must be FrameLayout.LayoutParams, or the cast fails.
        if (panel == null || contentView == null) return;
        int H = contentView.getHeight();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) panel.getLayoutParams();
        if (hl == null) {
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.topMargin = 0;
            lp.bottomMargin = 0;
        } else if (H - hl.bottom >= hl.top) {
            lp.gravity = Gravity.TOP;
            lp.topMargin = (int) (hl.bottom + dp(20));
            lp.bottomMargin = 0;
        } else {
            lp.gravity = Gravity.BOTTOM;
            lp.topMargin = 0;
            // Example: H 1000, top 700 gives a bottom margin of 300 + dp(20), so the panel ends
            // dp(20) above the highlight.
            lp.bottomMargin = (int) (H - hl.top + dp(20));
        }
        panel.setLayoutParams(lp);
    }

    public final void showStep() {
        List<TutorialStep> steps = TutorialSteps.STEPS;
        TutorialStep step = steps.get(stepIndex);

        if (titleView != null) titleView.setText(step.title);
        if (bodyView != null) bodyView.setText(step.text);
        if (nextButton != null) {
            nextButton.setText(stepIndex >= steps.size() - 1 ? R.string.dew_tour_finish : R.string.dew_tour_next);
        }

        // On picker steps the next button is hidden and the style cards are shown instead.
        if (nextButton != null) nextButton.setVisibility(step.strategyPicker ? View.GONE : View.VISIBLE);

        if (styleContainer != null) {
            // Cleared on every step so cards from an earlier picker step never pile up.
            styleContainer.removeAllViews();
            if (!step.strategyPicker) {
                styleContainer.setVisibility(View.GONE);
            } else {
                styleContainer.setVisibility(View.VISIBLE);
                int index = 0;
                int nextIndex;
                // Each Triple holds a title resource, a description resource and a style tag.
                for (Triple s : CollectionsKt.listOf(new Triple[] {
                        new Triple(R.string.dew_tour_style_early, R.string.dew_tour_style_early_desc, "early"),
                        new Triple(R.string.dew_tour_style_balance, R.string.dew_tour_style_balance_desc, "balance"),
                        new Triple(R.string.dew_tour_style_late, R.string.dew_tour_style_late_desc, "late")
                })) {
                    nextIndex = index + 1;
                    // Guards the running index against wrapping negative.
                    if (index < 0) CollectionsKt.throwIndexOverflow();
                    LinearLayout card = new LinearLayout(activity);
                    card.setOrientation(LinearLayout.VERTICAL);
                    card.setPadding(dp(14), dp(10), dp(14), dp(10));
                    GradientDrawable gd = new GradientDrawable();
                    gd.setColor(TourColors.cardFill);
                    gd.setCornerRadius(dp(10));
                    gd.setStroke(dp(1), TourColors.cardStroke);
                    card.setBackground(gd);
                    card.setClickable(true);
                    card.setFocusable(true);
                    TextView mt = new TextView(activity);
                    mt.setText(((Number) s.getFirst()).intValue());
                    mt.setTextColor(Color.WHITE);
                    mt.setTextSize(14);
                    mt.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
                    TextView md = new TextView(activity);
                    md.setText(((Number) s.getSecond()).intValue());
                    md.setTextColor(TourColors.textSecondary);
                    md.setTextSize(12);
                    md.setPadding(0, dp(2), 0, 0);
                    card.addView(mt);
                    card.addView(md);
                    // The listener receives this overlay and the chosen Triple.
                    card.setOnClickListener(new TourClickListener(this, 0, s));
                    // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT; only cards after the
                    // first get a top gap.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                    if (index > 0) params.topMargin = dp(6);
                    styleContainer.addView(card, params);
                    index = nextIndex;
                }
            }
        }

        if (imageView != null) {
            // The index is clamped into the steps' range; a step with targetId 0 shows the
            // standing pose, any other step shows the pointing pose.
            EmojiCache.loadPose(imageView, steps.get(RangesKt.coerceIn(stepIndex, 0, TutorialSteps.STEPS.size() - 1)).targetId == 0 ? LaunchPose.STAND : LaunchPose.POINT, ((Number) iconSize.getValue()).intValue(), new LaunchAnimCallback(imageView, 0));
        }

        // Saved on every shown step, so progress survives until next resets it to 0 at the end.
        prefs.edit().putInt("dew_tour_step", stepIndex).apply();

        View target = null;
        // targetId 0 means the step has no target view.
        Integer targetId = step.targetId == 0 ? null : step.targetId;
        if (targetId != null) target = activity.findViewById(targetId);

        // With no target, or an id not found in the activity, the tooltip target is cleared, the
        // panel is centered and nothing is posted.
        if (target == null) {
            if (tooltip != null) GlowView.setTarget(tooltip, null);
            positionHint(null);
            return;
        }

        // Bring the target into view when it sits inside a ScrollView.
        ViewParent vp = target.getParent();
        while (vp instanceof ViewGroup) {
            if (vp instanceof ScrollView) {
                // The rectangle covers the whole target in its own coordinates, and true asks for
                // an immediate, unanimated scroll; the loop stops at the first ScrollView
                // ancestor.
                target.requestRectangleOnScreen(new Rect(0, 0, target.getWidth(), target.getHeight()), true);
                break;
            }
            vp = ((ViewGroup) vp).getParent();
        }

        // Deferred with post so it runs on a later turn of the UI thread's queue instead of inside
        // showStep.
        target.post(new SwitchRunnable(this, 2, target));
    }
}
