/*
 * Turns a game area into pixel positions of the pick slots, returned as one LayoutMetrics that the
 * recognition passes read.
 */
package unnamed

import android.graphics.Rect

/** Geometry of the draft screen. */
object DraftGeometry {
    /**
     * Places the pick slots inside the game area [bounds] of a frame [width] pixels wide. The
     * layout is drawn for a game area 1080 pixels high (scale 1.0) and scales with its height:
     * five portraits of 140 px, 160 px apart from y = 180, the ally column 40 px in from the
     * area's left edge and the enemy column mirrored across the frame's centre line, as the ban
     * cells are (AutoAnalysisLoop). The classified crop is the portrait's central 112 px, inside
     * its frame. Columns pushed back into the frame are flagged as clamped.
     */
    fun computeSlotLayout(width: Int, bounds: Rect): LayoutMetrics {
        // Example: a game area 720 high gives scale 0.667, portrait 93, crop 74, the first slot at
        // top + 120 and a step of 106.
        val scale = bounds.height() / 1080.0F
        val portrait = (140.0F * scale).toInt()
        val crop = (112.0F * scale).toInt()
        // coerceAtLeast keeps the clamp range valid when the frame is narrower than a portrait,
        // because coerceIn throws when its minimum exceeds its maximum.
        val maxX = (width - portrait).coerceAtLeast(0)
        val rawAllyX = bounds.left + (40.0F * scale).toInt()
        // The enemy column's left edge is as far from the frame's right edge as the ally column's
        // is from the frame's left edge, using the whole frame width rather than the game area.
        val rawEnemyX = width - portrait - rawAllyX
        val allyX = rawAllyX.coerceIn(0, maxX)
        val enemyX = rawEnemyX.coerceIn(0, maxX)
        return LayoutMetrics(
            scale, portrait, portrait, crop, crop,
            bounds.top + (180.0F * scale).toInt(), (160.0F * scale).toInt(),
            allyX, enemyX, bounds.left, allyX != rawAllyX, enemyX != rawEnemyX
        )
    }
}
