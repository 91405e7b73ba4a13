/*
 * Immutable value type holding one computed slot layout, with field-by-field equality, a matching
 * hash and a readable string form. All twelve fields are final and set only by the constructor, so
 * an instance can be compared or used as a map key without changing later.
 */
package unnamed;

/**
 * Computed slot layout: scale, portrait and crop sizes, vertical placement,
 * column X positions and whether each column was clamped.
 */
public final class LayoutMetrics {
    public final float scale;
    public final int portraitW;
    public final int portraitH;
    public final int cropW;
    public final int cropH;
    public final int firstY;
    public final int stepY;
    public final int allyX;
    public final int enemyX;
    public final int uiBaseX;
    public final boolean allyClamped;
    public final boolean enemyClamped;

    public LayoutMetrics(float scale, int portraitW, int portraitH, int cropW, int cropH, int firstY, int stepY, int allyX, int enemyX, int uiBaseX, boolean allyClamped, boolean enemyClamped) {
        this.scale = scale;
        this.portraitW = portraitW;
        this.portraitH = portraitH;
        this.cropW = cropW;
        this.cropH = cropH;
        this.firstY = firstY;
        this.stepY = stepY;
        this.allyX = allyX;
        this.enemyX = enemyX;
        this.uiBaseX = uiBaseX;
        this.allyClamped = allyClamped;
        this.enemyClamped = enemyClamped;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LayoutMetrics)) return false;
        LayoutMetrics that = (LayoutMetrics) other;
        // Float.compare rather than == makes two NaN scales equal and tells 0.0f and -0.0f apart,
        // which agrees with Float.hashCode, so equal objects hash alike.
        if (Float.compare(this.scale, that.scale) != 0) return false;
        if (this.portraitW != that.portraitW) return false;
        if (this.portraitH != that.portraitH) return false;
        if (this.cropW != that.cropW) return false;
        if (this.cropH != that.cropH) return false;
        if (this.firstY != that.firstY) return false;
        if (this.stepY != that.stepY) return false;
        if (this.allyX != that.allyX) return false;
        if (this.enemyX != that.enemyX) return false;
        if (this.uiBaseX != that.uiBaseX) return false;
        if (this.allyClamped != that.allyClamped) return false;
        return this.enemyClamped == that.enemyClamped;
    }

    @Override
    public final int hashCode() {
        // The hash is a 31-multiplier chain in field order, and int overflow wraps silently; scale
        // 1.0f, for example, already overflows once its hash is multiplied by 31.
        int result = Float.hashCode(this.scale) * 31;
        result = (result + Integer.hashCode(this.portraitW)) * 31;
        result = (result + Integer.hashCode(this.portraitH)) * 31;
        result = (result + Integer.hashCode(this.cropW)) * 31;
        result = (result + Integer.hashCode(this.cropH)) * 31;
        result = (result + Integer.hashCode(this.firstY)) * 31;
        result = (result + Integer.hashCode(this.stepY)) * 31;
        result = (result + Integer.hashCode(this.allyX)) * 31;
        result = (result + Integer.hashCode(this.enemyX)) * 31;
        // uiBaseX and allyClamped are folded in one step; a Boolean contributes 1231 for true and
        // 1237 for false.
        result = ((result + Integer.hashCode(this.uiBaseX)) * 31 + Boolean.hashCode(this.allyClamped)) * 31;
        // enemyClamped is added last with no further multiply, so its term is not scaled by 31.
        return (Boolean.hashCode(this.enemyClamped) + result);
    }

    @Override
    public final String toString() {
        // Output starts with "Layout(" and lists every field in declaration order, e.g.
        // "Layout(scale=1.0, portraitW=120, ..., enemyClamped=false)".
        StringBuilder sb = new StringBuilder("Layout(scale=");
        sb.append(this.scale);
        sb.append(", portraitW=");
        sb.append(this.portraitW);
        sb.append(", portraitH=");
        sb.append(this.portraitH).append(", cropW=").append(this.cropW).append(", cropH=");
        sb.append(this.cropH).append(", firstY=").append(this.firstY).append(", stepY=");
        sb.append(this.stepY).append(", allyX=").append(this.allyX).append(", enemyX=");
        sb.append(this.enemyX).append(", uiBaseX=").append(this.uiBaseX).append(", allyClamped=");
        sb.append(this.allyClamped);
        sb.append(", enemyClamped=");
        sb.append(this.enemyClamped);
        sb.append(")");
        return sb.toString();
    }
}
