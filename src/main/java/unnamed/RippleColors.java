/*
 * Ripple color helpers: null-tolerant normalizing of a ColorStateList and a check for the enabled
 * state combined with an interactive state.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

public abstract class RippleColors {

    public static final int[] ENABLED_PRESSED_STATE_SET = {android.R.attr.state_enabled, android.R.attr.state_pressed};
    public static final String TAG = RippleColors.class.getSimpleName();

    /**
     * Null becomes a fully transparent single-color list. Non-null input is returned unchanged,
     * with a warning logged on API 27 and below when the default color is transparent but the
     * enabled-pressed color is not.
     */
    public static ColorStateList sanitizeColor(ColorStateList colorStateList) {
        if (colorStateList != null) {
            if (Build.VERSION.SDK_INT <= 27 && Color.alpha(colorStateList.getDefaultColor()) == 0) {
                int[] iArr = ENABLED_PRESSED_STATE_SET;
                if (Color.alpha(colorStateList.getColorForState(iArr, 0)) != 0) {
                    Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
                }
            }
            return colorStateList;
        }
        return ColorStateList.valueOf(0);
    }

    /**
     * True only with state_enabled plus one of focused, pressed or hovered: {enabled, pressed}
     * gives true, and {pressed} alone gives false.
     */
    public static boolean hasEnabledAndActiveState(int[] iArr) {
        boolean z = false;
        boolean z2 = false;
        for (int i : iArr) {
            if (i == android.R.attr.state_enabled) {
                z2 = true;
            } else if (i == android.R.attr.state_focused || i == android.R.attr.state_pressed || i == android.R.attr.state_hovered) {
                z = true;
            }
        }
        return z2 && z;
    }
}
