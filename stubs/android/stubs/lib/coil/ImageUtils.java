package stubs.lib.coil;

import android.graphics.Bitmap;
import android.os.Build;

/**
 * Stand-in: coil.util's VALID_TRANSFORMATION_CONFIGS (internal to coil), the bitmap configs that
 * unnamed.TransformCoroutine passes to transformations unchanged.
 */
public final class ImageUtils {
    public static final Bitmap.Config[] allowedConfigs = Build.VERSION.SDK_INT >= 26
            ? new Bitmap.Config[] {Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16}
            : new Bitmap.Config[] {Bitmap.Config.ARGB_8888};
}
