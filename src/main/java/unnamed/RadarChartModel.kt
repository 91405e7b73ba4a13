/*
 * Immutable value holders for a radar chart: axis entries, canvas points, label spans, labels and
 * legend positions, all exposed as Java fields. RadarGeometry.axisPoint turns an axis index and
 * value into canvas coordinates.
 */
package unnamed

import android.graphics.Paint
import kotlin.math.cos
import kotlin.math.sin

// The value types of com.quaretro.assistant.ui.RadarChartView.

/** One axis of the radar: its name and the ally and enemy values (0..1). */
class RadarEntry(@JvmField val label: String, @JvmField val allyValue: Float, @JvmField val enemyValue: Float)

/** A point on the canvas. */
class ChartPoint(@JvmField val x: Float, @JvmField val y: Float)

/** One coloured piece of an axis label's value line; x is its left edge. */
class ValueSpan(@JvmField val text: String, @JvmField val x: Float, @JvmField val y: Float, @JvmField val color: Int)

/** An axis name at its anchor, its value spans and its rotation in degrees (0 = upright). */
class AxisLabel(
    @JvmField val text: String,
    @JvmField val x: Float,
    @JvmField val y: Float,
    @JvmField val align: Paint.Align,
    @JvmField val spans: List<ValueSpan>,
    @JvmField val rotation: Float,
)

/** A legend entry: its text, the swatch's left edge, the text's left edge and the series colour. */
class LegendItem(@JvmField val text: String, @JvmField val swatchX: Float, @JvmField val textX: Float, @JvmField val color: Int)

object RadarGeometry {
    /**
     * The point of axis [index] of [count] at [value] (clamped to 0..1) of [radius]: axis 0 points
     * up, the others follow clockwise at 360 / count degrees.
     */
    @JvmStatic
    fun axisPoint(centerX: Float, centerY: Float, radius: Float, index: Int, count: Int, value: Float): ChartPoint {
        // Subtracting 90 degrees puts axis 0 straight up, since canvas y grows downward; with
        // count 4, index 1 points right and index 2 points down.
        val angle = Math.toRadians(index * 360.0 / count - 90.0)
        // Clamping draws a value of 1.4 at the rim and -0.2 at the centre.
        val r = value.coerceIn(0f, 1f) * radius
        return ChartPoint(centerX + (cos(angle) * r).toFloat(), centerY + (sin(angle) * r).toFloat())
    }
}
