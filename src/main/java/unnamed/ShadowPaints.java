/*
 * Holds a path and paints for drawing a black shadow. The fill paint uses the start colour and the
 * clear paint is transparent. A dithered fill paint serves the corners and is copied to make the
 * edge paint.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPaints {

    public final Path shadowPath = new Path();
    public final Paint clearPaint = new Paint();
    public final Paint fillPaint = new Paint();

    /**
     * Alphas 68, 20 and 0 fade the black from the start colour to the end colour.
     */
    public final int startColor = ColorUtils.setAlphaComponent(Color.BLACK, 68);
    public final int midColor = ColorUtils.setAlphaComponent(Color.BLACK, 20);
    public final int endColor = ColorUtils.setAlphaComponent(Color.BLACK, 0);

    public final Paint cornerShadowPaint;
    public final Paint edgeShadowPaint;

    /**
     * The colour arrays are static and shared by every instance; here they hold zeros. Each colour
     * pairs by index with a stop.
     */
    public final static int[] cornerColors = new int[3];
    public static final float[] cornerStops = {
            0f,
            0.5f,
            1f
    };

    public static final int[] edgeColors = new int[4];
    /**
     * The first stop is repeated, so the first two edge colours meet at 0.
     */
    public static final float[] edgeStops = {
            0f,
            0f,
            0.5f,
            1f
    };

    public ShadowPaints() {

        fillPaint.setColor(startColor);
        clearPaint.setColor(Color.TRANSPARENT);

        cornerShadowPaint = new Paint(Paint.DITHER_FLAG);
        cornerShadowPaint.setStyle(Paint.Style.FILL);

        // Copying the corner paint gives the edge paint the same dither flag and fill style.
        edgeShadowPaint = new Paint(cornerShadowPaint);
    }

}
