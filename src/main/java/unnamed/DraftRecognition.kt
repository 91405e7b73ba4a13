/*
 * Reads both slot groups of a frame through two BitmapTileLoader passes that share the
 * classifier's CachedResult, then flattens the per-slot results into a DraftState. The cache is
 * created on the first call and attached to the classifier. After both passes the new pick and ban
 * arrays are stored back in it, so later calls find this frame's results. Pick slots yield hero
 * picks and the role candidate for the user's slot. Ban cells yield hero ids and empty-cell
 * indices.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Rect
import kotlinx.coroutines.coroutineScope

/**
 * Recognises the draft screen in [bmp]: the five pick portraits and five ban cells of each team,
 * and the lane-role icon next to the player's own portrait. [bounds] is the game area (searched
 * when null); [heroChanges] and [banChanges] are the frame diff's (ally, enemy) flags of changed
 * slots, and slots left unflagged keep their last result. Null flags read every slot.
 *
 * Allies and enemies list the recognised picks in slot order, role placeholders (HeroRegistry's
 * special ids) included. userSlot is the ally slot whose role icon matched best (the game shows
 * the lane icon beside the player's own portrait), -1 without one. Bans hold the recognised hero
 * ids, emptyBanSlots the cells showing the empty-ban placeholder (allies 0-4, enemies 5-9). It is a
 * draft screen when anything at all was recognised.
 */
suspend fun classifySlots(
    bmp: Bitmap,
    classifier: HeroRoleClassifier,
    bounds: Rect?,
    heroChanges: Pair<*, *>?,
    banChanges: Pair<*, *>?
): DraftState = coroutineScope {
    val area = bounds ?: HeroRoleClassifier.findContentBounds(bmp)
    val layout = DraftGeometry.computeSlotLayout(bmp.width, area)
    val cache = classifier.temporalState ?: CachedResult().also { classifier.temporalState = it }
    // Used whenever a diff pair is null or its half is not a BooleanArray, so every slot is read.
    val all = BooleanArray(5) { true }

    val picks = Array(5) { SlotData() }
    BitmapTileLoader(
        picks, classifier, bmp, 1, 5, layout.portraitW, layout.portraitH,
        (layout.portraitW - layout.cropW) / 2, (layout.portraitH - layout.cropH) / 2, layout.stepY,
        2, layout.scale, layout.allyX, layout.firstY, 5, true, cache,
        heroChanges?.first as? BooleanArray ?: all, heroChanges?.second as? BooleanArray ?: all
    ).load(this)

    // Ban cells as AutoAnalysisLoop samples them: 80 x scale square, 110 x scale apart from
    // x = 80 x scale, at y = 5 x scale, the enemy row mirrored.
    val cell = (80.0F * layout.scale).toInt().coerceAtLeast(1)
    val bans = Array(5) { SlotData() }
    BitmapTileLoader(
        bans, classifier, bmp, 5, 1, cell, cell, 0, 0, (110.0F * layout.scale).toInt().coerceAtLeast(1),
        4, layout.scale, cell, (5.0F * layout.scale).toInt(), 5, true, cache,
        banChanges?.first as? BooleanArray ?: all, banChanges?.second as? BooleanArray ?: all
    ).load(this)
    // Written only after both loads return, so the cache never mixes this frame's picks with the
    // last frame's bans.
    cache.picks = picks
    cache.bans = bans

    val allies = ArrayList<HeroPick>()
    val enemies = ArrayList<HeroPick>()
    val banned = ArrayList<Int>()
    val emptyBans = ArrayList<Int>()
    var userSlot = -1
    for (i in 0 until 5) {
        // A slot with a null result or id 0 is dropped, so a list can hold fewer than five entries
        // and an index need not equal the slot number.
        picks[i].ally?.takeIf { it.id != 0 }?.let { allies.add(it) }
        picks[i].enemy?.takeIf { it.id != 0 }?.let { enemies.add(it) }
        // Keeps the slot with the highest roleScore among the slots showing a role. The comparison
        // is strict, so a tie keeps the earlier slot.
        if (picks[i].role != null && (userSlot < 0 || picks[i].roleScore > picks[userSlot].roleScore)) userSlot = i
    }
    // The ally row is walked before the enemy row, so banned lists ally cells first and emptyBans
    // stays in ascending order.
    for (i in 0 until 5) {
        bans[i].ally?.takeIf { it.id != 0 }?.let { banned.add(it.id) }
        if (bans[i].allyEmpty) emptyBans.add(i)
    }
    for (i in 0 until 5) {
        bans[i].enemy?.takeIf { it.id != 0 }?.let { banned.add(it.id) }
        if (bans[i].enemyEmpty) emptyBans.add(5 + i)
    }
    val isDraftScreen = allies.isNotEmpty() || enemies.isNotEmpty() || banned.isNotEmpty() || emptyBans.isNotEmpty()
    // The role comes from the same slot as userSlot, and is null when no slot showed a role.
    DraftState(allies, enemies, userSlot, if (userSlot < 0) null else picks[userSlot].role, banned, emptyBans, isDraftScreen)
}
