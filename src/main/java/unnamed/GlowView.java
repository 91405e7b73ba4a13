/*
 * Full-screen overlay view. It fills a dim layer with one rounded hole over the target and strokes
 * the hole's edge with a glow. The glow's alpha follows the phase.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * The tour's backdrop: dims the screen except a rounded window around the current target, whose
 * edge glows in the accent colour (the glow breathes with the phase set by GlowPulseListener).
 */
public final class GlowView extends View {
    private final Paint dim = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint glow = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private RectF target;
    private float phase;

    public GlowView(Context context) {
        super(context);
        // Black at alpha 170 of 255, about two thirds opaque.
        dim.setColor(Color.argb(170, 0, 0, 0));
        glow.setStyle(Paint.Style.STROKE);
        // 4 dp converted to pixels for the current screen density.
        glow.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setGlowColor(int color) {
        glow.setColor(color);
        invalidate();
    }

    /** Sets the highlighted area in this view's coordinates; null dims the whole screen. */
    public static void setTarget(GlowView view, RectF rect) {
        view.target = rect;
        view.invalidate();
    }

    public void setPhase(float phase) {
        this.phase = phase;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The same Path object is reset and reused on every draw, so onDraw allocates no path.
        path.reset();
        // Under EVEN_ODD, the rounded rectangle lies inside the full-view rectangle and is covered
        // twice. It is therefore left unfilled, and that gap is the hole in the dim layer.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // The 16 dp corner radius is shared by the hole and the glow, so the stroke traces the
        // hole's edge exactly.
        float radius = 16 * getResources().getDisplayMetrics().density;
        if (target != null) {
            path.addRoundRect(target, radius, radius, Path.Direction.CW);
        }
        canvas.drawPath(path, dim);
        if (target != null) {
            // The phase is expected in 0..1. Phase 0 gives alpha 102 and phase 1 gives 255, so the
            // glow never fades out fully.
            glow.setAlpha((int) (255 * (0.4f + 0.6f * phase)));
            canvas.drawRoundRect(target, radius, radius, glow);
        }
    }
}
