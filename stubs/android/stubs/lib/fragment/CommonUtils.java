package stubs.lib.fragment;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Stand-in: the private toActivityTransitResId of androidx.fragment.app.FragmentAnim, which
 * unnamed.FragmentAnimationLoader calls: the animation resource the theme's activity animation
 * style gives for the attribute.
 */
public final class CommonUtils {
    public static int resolveAttributeResource(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[] {attr});
        int resId = array.getResourceId(0, -1);
        array.recycle();
        return resId;
    }
}
