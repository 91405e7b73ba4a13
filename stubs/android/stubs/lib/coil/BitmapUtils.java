package stubs.lib.coil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import coil.size.Scale;
import coil.size.Size;

/**
 * Stand-in: coil.util.DrawableUtils.convertToBitmap (internal to coil), which
 * unnamed.TransformCoroutine calls to redraw a drawable as a bitmap. It draws the drawable at its
 * intrinsic size (1 px where it has none) in the given config; coil's fitting to the requested
 * size and scale is not reproduced.
 */
public final class BitmapUtils {
    public static Bitmap convertToBitmap(Drawable drawable, Bitmap.Config config, Size size, Scale scale,
            boolean allowInexactSize) {
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        // Coil's convertToBitmap draws into the software form of a HARDWARE config; this passes it
        // on unchanged, and createBitmap rejects HARDWARE.
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
