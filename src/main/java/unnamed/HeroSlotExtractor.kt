/*
 * Recognises one slot index of a draft frame for both teams. It crops the ally tile and, when
 * mirrored, the enemy tile reflected across the frame, then classifies each crop through
 * HeroRoleClassifier; a ban cell that matches the empty placeholder is flagged instead of
 * classified. Tiles whose change mask is false copy the matching side from the cached SlotData of
 * CachedResult. For portraits, the lane-role icon is also read. The finished SlotData is written
 * only to its own index of the shared slots array.
 */
package unnamed

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** What one slot index holds on both sides: the pick (or ban) of each team and the ally's role. */
class SlotData {
    /**
     * Null when the cell matched the empty placeholder, the crop fell outside the frame, or
     * classify gave no match; enemy also stays null when the frame is not mirrored.
     */
    var ally: HeroPick? = null
    var enemy: HeroPick? = null

    // Ban cells that show the empty-ban placeholder (ban_unknown.png).
    var allyEmpty: Boolean = false
    var enemyEmpty: Boolean = false

    // Lane-role icon next to the ally portrait, when one matched a template.
    var role: String? = null
    var roleScore: Float = 0.0F
}

/**
 * The last recognised pick slots and ban cells (HeroRoleClassifier.temporalState), reused for
 * tiles the frame diff did not see change. clearHistory drops it.
 */
class CachedResult {
    @Volatile
    var picks: Array<SlotData>? = null

    @Volatile
    var bans: Array<SlotData>? = null
}

/**
 * Reads tile [slotIndex] of both teams and stores it in [slots]. The five tiles of a side form a
 * [cols] x [rows] grid (one column of pick portraits, one row of ban cells), tile i at column
 * i % cols and row i / cols, [spacing] apart, [w] x [h] each, the first ally tile at
 * ([offsetX], [offsetY]). The enemy tiles mirror the ally tiles across the frame's vertical centre
 * line when [mirrored]; otherwise only the ally side is read. The classified crop leaves [padX] /
 * [padY] of the tile's frame out. [quality] is the mode mask of HeroRoleClassifier.classify
 * (2 portrait, 4 ban); portrait history slots are i for allies and [count] + i for enemies. A
 * portrait also has its lane-role icon read: a 49 x [scale] square right of the ally tile.
 * Tiles whose [maskA] (ally) or [maskB] (enemy) flag is false keep their result from [options].
 */
class HeroSlotExtractor(
    private val slots: Array<SlotData>,
    private val slotIndex: Int,
    private val classifier: HeroRoleClassifier,
    private val src: Bitmap,
    private val cols: Int,
    rows: Int,
    private val w: Int,
    private val h: Int,
    private val padX: Int,
    private val padY: Int,
    private val spacing: Int,
    private val quality: Int,
    private val scale: Float,
    private val offsetX: Int,
    private val offsetY: Int,
    private val count: Int,
    private val mirrored: Boolean,
    private val options: CachedResult,
    private val maskA: BooleanArray,
    private val maskB: BooleanArray
) {
    /**
     * Bit 2 of quality selects pick mode; without it the tile is read as a ban cell, from and
     * against the bans history.
     */
    private val portrait = quality and 2 != 0

    suspend fun extract() {
        // Null only before that history has been stored, which forces both sides to be classified
        // whatever the masks say.
        val previous = (if (portrait) options.picks else options.bans)?.get(slotIndex)
        // For a pick column (cols 1, spacing 100, offsetY 200), tile 3 lands at y 500; for a ban
        // row (cols 5), tile 3 lands at offsetX + 300, y offsetY.
        val x = offsetX + slotIndex % cols * spacing
        val y = offsetY + slotIndex / cols * spacing
        val data = SlotData()
        if (maskA[slotIndex] || previous == null) {
            // The placeholder test comes first for bans, so an empty cell skips classification and
            // ally stays null.
            data.allyEmpty = !portrait && isEmptyBan(x, y)
            if (!data.allyEmpty) data.ally = classifyTile(x, y, slotIndex)
        } else {
            data.ally = previous.ally
            data.allyEmpty = previous.allyEmpty
        }
        if (mirrored) {
            // With width 2400, w 120 and x 100, the enemy tile starts at 2180, so its right edge
            // is 100 from the frame's right edge.
            val enemyX = src.width - w - x
            if (maskB[slotIndex] || previous == null) {
                data.enemyEmpty = !portrait && isEmptyBan(enemyX, y)
                // Offsetting by count keeps the two teams' histories apart: with count 5, enemy
                // tile 2 uses history slot 7.
                if (!data.enemyEmpty) data.enemy = classifyTile(enemyX, y, count + slotIndex)
            } else {
                data.enemy = previous.enemy
                data.enemyEmpty = previous.enemyEmpty
            }
        }
        // The role is read on every portrait pass, even when the ally pick came from the cache,
        // since previous roles are not copied. With x 100, w 120 and scale 2, the icon starts at
        // 240.
        if (portrait) readRole(x + w + (10.0F * scale).toInt(), y)?.let { (role, score) ->
            data.role = role
            data.roleScore = score
        }
        // The finished object is stored in one assignment, so readers of the array see either the
        // old or the complete new result at this index.
        slots[slotIndex] = data
    }

    private suspend fun classifyTile(x: Int, y: Int, historySlot: Int): HeroPick? {
        // The classified area is inset by the padding on every side: w 120 with padX 8 crops 104
        // wide, starting 8 in. A tile wholly outside the frame gives null.
        val crop = crop(x + padX, y + padY, w - 2 * padX, h - 2 * padY) ?: return null
        try {
            // classify blocks its thread in runBlocking while both embeddings run on
            // Dispatchers.Default, so it waits on the IO pool rather than holding a Default worker
            // the embeddings need.
            return withContext(Dispatchers.IO) { HeroRoleClassifier.classify(classifier, crop, historySlot, quality) }
        } finally {
            // createBitmap can return src itself when the crop covers the whole frame, so only a
            // separate copy is recycled.
            if (crop !== src) crop.recycle()
        }
    }

    // A ban cell is empty when its grey fingerprint is close to the empty-ban placeholder's.
    private fun isEmptyBan(x: Int, y: Int): Boolean {
        // Without a loaded placeholder, no cell counts as empty, so every ban cell is classified.
        val placeholder = classifier.placeholderBitmap ?: return false
        val crop = crop(x + padX, y + padY, w - 2 * padX, h - 2 * padY) ?: return false
        val similarity = HeroRoleClassifier.dotProduct(
            HeroRoleClassifier.grayscaleVector(crop), HeroRoleClassifier.grayscaleVector(placeholder))
        if (crop !== src) crop.recycle()
        return similarity >= EMPTY_BAN_SIMILARITY
    }

    private fun readRole(x: Int, y: Int): Pair<String, Float>? {
        val size = (49.0F * scale).toInt()
        val icon = crop(x, y, size, size) ?: return null
        val scores = HeroRoleClassifier.computeTemplateScores(classifier, icon)
        if (icon !== src) icon.recycle()
        // maxByOrNull keeps the first of equal scores and gives null when there are no templates.
        val best = scores.indices.maxByOrNull { scores[it] } ?: return null
        if (scores[best] < ROLE_MIN_SCORE) return null
        // ROLE_NAMES must list the roles in the same order as the scores array.
        return Pair(RoleTemplateLoader.ROLE_NAMES[best] as String, scores[best])
    }

    // The part of the rectangle inside the frame, or null when nothing of it is.
    private fun crop(x: Int, y: Int, width: Int, height: Int): Bitmap? {
        // Clamped to the frame: x -10 with width 120 gives a 110-wide crop from 0; x 2450 in a
        // 2400-wide frame gives null.
        val left = x.coerceAtLeast(0)
        val top = y.coerceAtLeast(0)
        val right = (x + width).coerceAtMost(src.width)
        val bottom = (y + height).coerceAtMost(src.height)
        if (right <= left || bottom <= top) return null
        return Bitmap.createBitmap(src, left, top, right - left, bottom - top)
    }

    private companion object {
        const val EMPTY_BAN_SIMILARITY = 0.9F
        const val ROLE_MIN_SCORE = 0.6F
    }
}
