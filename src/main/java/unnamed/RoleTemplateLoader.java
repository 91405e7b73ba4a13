/*
 * Turns role icon images from app assets into luma templates for matching. A big template is 95×94
 * and keeps only sufficiently opaque pixels along with their coordinates; a small template is
 * 49×49 and keeps every pixel. Both are mean-centered and carry an inverse L2 norm, so the dot
 * product of two centered vectors times both inverse norms gives a normalized correlation. Any
 * failure is logged under "RoleAssigner" and yields null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntProgression;

public final class RoleTemplateLoader {
    public static final RoleTemplateLoader INSTANCE = new RoleTemplateLoader();
    public static final List ROLE_NAMES;
    public static volatile boolean initialized;
    public static final LinkedHashMap bigTemplates;
    public static final LinkedHashMap smallTemplates;
    public static final IntProgression scoreRange;

    public static BigRoleTemplate loadBigTemplate(Context context, String assetPath, String roleName) {
        try {
            InputStream stream = context.getAssets().open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            if (bitmap != null) {
                // The bitmap is forced to exactly 95×94 because the pixel buffer and loop bounds
                // below assume that size.
                if (bitmap.getWidth() != 95 || bitmap.getHeight() != 94) {
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 95, 94, true);
                    bitmap.recycle();
                    bitmap = scaled;
                }
                // 8930 is 95 × 94, one int per pixel in row-major order with a stride of 95.
                int[] pixels = new int[8930];
                bitmap.getPixels(pixels, 0, 95, 0, 0, 95, 94);
                bitmap.recycle();
                ArrayList xs = new ArrayList<>();
                ArrayList ys = new ArrayList<>();
                ArrayList lumas = new ArrayList<>();
                double sumSquares = 0.0;
                double lumaSum = 0.0;
                for (int y = 0; y < 94; y++) {
                    int rowOffset = y * 95;
                    for (int x = 0; x < 95; x++) {
                        int pixel = pixels[rowOffset + x];
                        // Only pixels with enough alpha belong to the template
                        if ((pixel >>> 24 & 0xff) > 30) {
                            xs.add(Integer.valueOf(x));
                            ys.add(Integer.valueOf(y));
                            // Luma from the RGB channels
                            float luma = ((pixel & 0xff) * 114 + ((pixel >>> 8 & 0xff) * 587 + (pixel >>> 16 & 0xff) * 299))
                                    / 1000.0F;
                            lumas.add(Float.valueOf(luma));
                            lumaSum += (double) luma;
                        }
                    }
                }
                int size = xs.size();
                // An image with no pixel above the alpha cutoff produces no template and returns
                // null.
                if (size != 0) {
                    float mean = (float) (lumaSum / size);
                    float[] centered = new float[size];
                    for (int index = 0; index < size; index++) {
                        float delta = ((Number) lumas.get(index)).floatValue() - mean;
                        centered[index] = delta;
                        sumSquares += (double) (delta * delta);
                    }
                    // A flat template gets 0, as the small one does.
                    float inverseNorm = 0.0F;
                    // The threshold keeps 1 / sqrt from blowing up when every pixel has nearly the
                    // same luma.
                    if (sumSquares > 0.0001) {
                        inverseNorm = (float) (1.0 / Math.sqrt(sumSquares));
                    }
                    // xs, ys and centered are parallel, so index i in each array describes the
                    // same kept pixel.
                    int[] xArray = CollectionsKt.toIntArray(xs);
                    int[] yArray = CollectionsKt.toIntArray(ys);
                    return new BigRoleTemplate(roleName, xArray, yArray, centered, inverseNorm);
                }
            }
            return null;
        } catch (Exception e) {
            Log.w("RoleAssigner", "Failed to load big role template '" + assetPath + "' for " + roleName, e);
            return null;
        }
    }

    public static SmallRoleTemplate loadSmallTemplate(Context context, String assetPath, String roleName) {
        try {
            InputStream stream = context.getAssets().open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            if (bitmap == null) {
                return null;
            }
            // The image is scaled to exactly 49×49 to match the fixed 2401-pixel buffer.
            if (bitmap.getWidth() != 49 || bitmap.getHeight() != 49) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 49, 49, true);
                bitmap.recycle();
                bitmap = scaled;
            }
            // 2401 is 49 × 49. Alpha is ignored here, so every pixel contributes.
            int[] pixels = new int[2401];
            bitmap.getPixels(pixels, 0, 49, 0, 0, 49, 49);
            bitmap.recycle();
            float[] lumas = new float[2401];
            double sumSquares = 0.0;
            double lumaSum = 0.0;
            for (int index = 0; index < 2401; index++) {
                int pixel = pixels[index];
                // Luma from the RGB channels
                lumaSum += (double) (lumas[index] = ((pixel & 0xff) * 114 + ((pixel >>> 8 & 0xff) * 587 + (pixel >>> 16 & 0xff) * 299))
                        / 1000.0F);
            }
            float mean = (float) (lumaSum / 2401.0);
            float[] centered = new float[2401];
            for (int index = 0; index < 2401; index++) {
                float delta = lumas[index] - mean;
                centered[index] = delta;
                sumSquares += (double) (delta * delta);
            }
            // The inverse norm is 0 for a flat image, with the same threshold as the big template.
            float inverseNorm = sumSquares > 0.0001 ? (float) (1.0 / Math.sqrt(sumSquares)) : 0.0F;
            return new SmallRoleTemplate(roleName, centered, inverseNorm);
        } catch (Exception e) {
            Log.w("RoleAssigner", "Failed to load small role template '" + assetPath + "' for " + roleName, e);
            return null;
        }
    }

    static {
        // Five role names, kept in this order.
        ROLE_NAMES = CollectionsKt.listOf(new String[]{"exp", "gold", "jungle", "mid", "roam"});
        bigTemplates = new LinkedHashMap();
        smallTemplates = new LinkedHashMap();
        // Covers -3 through 3 with step 1, which is seven values.
        scoreRange = new IntProgression(-3, 3, 1);
    }
}
