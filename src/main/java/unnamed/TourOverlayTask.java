/*
 * Runnable whose mode chooses the work done on the activity. Mode 0 builds and starts the guided
 * tour overlay, and any other mode refreshes the activity's launch image. Both paths do nothing
 * once the activity is finishing or destroyed. In mode 0 it creates a TourOverlay and stores it on
 * the activity. If the overlay has a content view and is not yet active, it restores the saved
 * step, then builds the glow layer, icon and card, attaches them and calls showStep.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaretro.assistant.MainActivity;

import java.util.List;

import kotlin.ranges.RangesKt;

public final class TourOverlayTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public TourOverlayTask(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        LinearLayout cardLayout;
        // Action selector passed to TourClickListener for the next button.
        final int nextAction = 1;
        int currentMode = this.mode;
        MainActivity activity = this.activity;
        switch (currentMode) {
            case 0:
                // The task can run after the activity has begun finishing, so it checks again here
                // before touching any views.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    TourOverlay tourOverlay = new TourOverlay(activity, new SwitchLambda(3, activity));
                    // Stored before the active check, so the activity holds the new overlay even
                    // when setup is skipped.
                    activity.overlayHandle = tourOverlay;
                    final ViewGroup viewGroup = tourOverlay.contentView;
                    // The active flag lets setup run at most once per overlay. A null content view
                    // leaves the overlay inactive.
                    if (viewGroup != null && !tourOverlay.active) {
                        tourOverlay.active = true;
                        SharedPreferences sharedPreferences = tourOverlay.prefs;
                        int savedStep = sharedPreferences.getInt("dew_tour_step", 0);
                        List stepList = TutorialSteps.STEPS;
                        // Clamps the saved step into the step list. Example: with 5 steps, a saved
                        // 7 becomes 4 and a negative value becomes 0.
                        tourOverlay.stepIndex = RangesKt.coerceIn(savedStep, 0, stepList.size() - 1);
                        final GlowView glowView = new GlowView(activity);
                        // -1 is MATCH_PARENT, so the glow covers the whole content view. It is
                        // added first, so views added later draw above it.
                        glowView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                        glowView.setGlowColor(TourColors.ACCENT);
                        viewGroup.addView(glowView);
                        tourOverlay.tooltip = glowView;
                        Context context = glowView.getContext();
                        boolean animationsEnabled = true;
                        try {
                            // An animator duration scale of 0 means the user turned animations
                            // off. If reading the setting fails, animations stay enabled.
                            animationsEnabled = Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0f) > 0.0f;
                        } catch (Exception e) {
                        }
                        // The glow only pulses while system animations are enabled.
                        ValueAnimator glowAnimator = null;
                        if (animationsEnabled) {
                            // Animates 0 to 1 over 1400 ms, repeating forever (-1) and reversing
                            // each cycle (2), so one full fade in and out takes 2800 ms.
                            glowAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                            glowAnimator.setDuration(1400L);
                            glowAnimator.setRepeatCount(-1);
                            glowAnimator.setRepeatMode(2);
                            glowAnimator.setInterpolator(new LinearInterpolator());
                            glowAnimator.addUpdateListener(new GlowPulseListener(0, glowView));
                            glowAnimator.start();
                        }
                        // Stays null when animations are disabled.
                        tourOverlay.pulseAnimator = glowAnimator;
                        ImageView iconView = new ImageView(activity);
                        // The same iconSize value is used for width and height, so the icon is
                        // square.
                        iconView.setLayoutParams(new LinearLayout.LayoutParams(((Number) tourOverlay.iconSize.getValue()).intValue(), ((Number) tourOverlay.iconSize.getValue()).intValue()));
                        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        tourOverlay.imageView = iconView;
                        cardLayout = new LinearLayout(activity);
                        cardLayout.setOrientation(1);
                        // Width 0 with weight 1 gives the card all the row width left over after
                        // the icon.
                        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                        cardParams.leftMargin = tourOverlay.dp(8);
                        cardLayout.setLayoutParams(cardParams);
                        cardLayout.setPadding(tourOverlay.dp(14), tourOverlay.dp(12), tourOverlay.dp(14), tourOverlay.dp(12));
                        GradientDrawable cardBackground = new GradientDrawable();
                        cardBackground.setColor(TourColors.CARD_BACKGROUND);
                        cardBackground.setCornerRadius(tourOverlay.dp(16));
                        cardBackground.setStroke(tourOverlay.dp(1), TourColors.CARD_STROKE);
                        cardLayout.setBackground(cardBackground);
                        TextView titleText = new TextView(activity);
                        titleText.setTextColor(TourColors.ACCENT);
                        titleText.setTextSize(11.0f);
                        titleText.setLetterSpacing(0.06f);
                        // Style 1 is bold.
                        titleText.setTypeface(Typeface.create("sans-serif", 1));
                        tourOverlay.titleView = titleText;
                        TextView bodyText = new TextView(activity);
                        // -1 is opaque white.
                        bodyText.setTextColor(-1);
                        bodyText.setTextSize(14.0f);
                        // Lines are spaced at 1.2 times the normal height.
                        bodyText.setLineSpacing(0.0f, 1.2f);
                        bodyText.setPadding(0, tourOverlay.dp(6), 0, tourOverlay.dp(12));
                        tourOverlay.bodyView = bodyText;
                        LinearLayout buttonRow = new LinearLayout(activity);
                        buttonRow.setOrientation(0);
                        // Orientation 0 is horizontal, and gravity 16 centres children vertically.
                        buttonRow.setGravity(16);
                        TextView nextButton = new TextView(activity);
                        nextButton.setTextColor(-1);
                        nextButton.setTextSize(13.0f);
                        nextButton.setTypeface(Typeface.create("sans-serif", 1));
                        nextButton.setPadding(tourOverlay.dp(18), tourOverlay.dp(8), tourOverlay.dp(18), tourOverlay.dp(8));
                        GradientDrawable buttonBackground = new GradientDrawable();
                        // The button fills left to right from the accent colour to the gradient's
                        // end colour.
                        buttonBackground.setColors(new int[]{TourColors.ACCENT, TourColors.GRADIENT_END});
                        buttonBackground.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                        buttonBackground.setCornerRadius(tourOverlay.dp(10));
                        nextButton.setBackground(buttonBackground);
                        nextButton.setOnClickListener(new TourClickListener(nextAction, tourOverlay));
                        tourOverlay.nextButton = nextButton;
                        View spacer = new View(activity);
                        // The weighted spacer pushes the next button to the right edge of the row.
                        spacer.setLayoutParams(new LinearLayout.LayoutParams(0, tourOverlay.dp(1), 1.0f));
                        buttonRow.addView(spacer);
                        buttonRow.addView(tourOverlay.nextButton);
                        LinearLayout styleList = new LinearLayout(activity);
                        styleList.setOrientation(1);
                        // Visibility 8 is GONE. The list is added first, so when it is shown it
                        // sits above the title.
                        styleList.setVisibility(8);
                        styleList.setPadding(0, tourOverlay.dp(4), 0, tourOverlay.dp(4));
                        tourOverlay.styleContainer = styleList;
                        cardLayout.addView(styleList);
                        cardLayout.addView(tourOverlay.titleView);
                        cardLayout.addView(tourOverlay.bodyView);
                        cardLayout.addView(buttonRow);
                        // The panel spans the full width, wraps its height and has 16 dp side
                        // margins.
                        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(-1, -2);
                        panelParams.leftMargin = tourOverlay.dp(16);
                        panelParams.rightMargin = tourOverlay.dp(16);
                        LinearLayout panelLayout = new LinearLayout(activity);
                        panelLayout.setOrientation(0);
                        // Gravity 80 is bottom, so the icon and the card line up along their
                        // bottom edges.
                        panelLayout.setGravity(80);
                        panelLayout.setLayoutParams(panelParams);
                        panelLayout.addView(tourOverlay.imageView);
                        panelLayout.addView(cardLayout);
                        viewGroup.addView(panelLayout);
                        tourOverlay.panel = panelLayout;
                        // The floating animation on the icon is kept on the overlay, next to
                        // pulseAnimator.
                        tourOverlay.highlightAnimator = EmojiCache.floatAnimation(tourOverlay.imageView, 6.0f, 2600L);
                        // Called last, after every view that showStep fills in has been assigned.
                        tourOverlay.showStep();
                    }
                }
                break;
            // Any mode other than 0 ends up here.
            default:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Refreshing the launch image is guarded the same way as tour setup.
                    activity.updateLaunchImage();
                    break;
                }
                break;
        }
    }
}
