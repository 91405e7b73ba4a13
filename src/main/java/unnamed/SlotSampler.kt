/*
 * Both public samplers share sampleGrid, which writes grid*grid grey values row by row into out;
 * distance then compares two such arrays. The out array must hold at least 64 entries for a slot
 * or 9 for a ban, and the sampler supplies the pixels.
 */
package unnamed

import android.graphics.Color
import kotlin.math.abs

/**
 * The cheap look at a frame that AutoAnalysisLoop diffs: the grey level of a grid of points in
 * each pick slot (8 x 8 = 64) and ban cell (3 x 3 = 9), and the mean difference of two samplings.
 */
object SlotSampler {
    fun sampleSlot(left: Int, top: Int, width: Int, height: Int, bitmapWidth: Int, bitmapHeight: Int, out: IntArray, sampler: PixelSampler) =
        sampleGrid(left, top, width, height, bitmapWidth, bitmapHeight, 8, out, sampler)

    fun sampleBan(left: Int, top: Int, width: Int, height: Int, bitmapWidth: Int, bitmapHeight: Int, out: IntArray, sampler: PixelSampler) =
        sampleGrid(left, top, width, height, bitmapWidth, bitmapHeight, 3, out, sampler)

    /** Mean absolute difference of two samplings of the same size, on the 0-255 grey scale. */
    fun distance(a: IntArray, b: IntArray): Float {
        // Empty or mismatched arrays count as fully different (255); for example [10,20] against
        // [12,16] gives (2+4)/2 = 3.0.
        if (a.isEmpty() || a.size != b.size) return 255.0F
        var sum = 0L
        for (i in a.indices) sum += abs(a[i] - b[i])
        return sum.toFloat() / a.size
    }

    private fun sampleGrid(left: Int, top: Int, width: Int, height: Int, bitmapWidth: Int, bitmapHeight: Int, grid: Int, out: IntArray, sampler: PixelSampler) {
        for (row in 0 until grid) {
            for (col in 0 until grid) {
                // Points sit at the cell centres, clamped into the bitmap: a width of 80 with grid
                // 8 puts col 0 at left+5 and col 7 at left+75.
                val x = (left + (2 * col + 1) * width / (2 * grid)).coerceIn(0, bitmapWidth - 1)
                val y = (top + (2 * row + 1) * height / (2 * grid)).coerceIn(0, bitmapHeight - 1)
                val pixel = sampler.pixel(x, y)
                // The weights sum to 1000, so white gives 255 and the result stays within 0..255.
                out[row * grid + col] = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000
            }
        }
    }
}
