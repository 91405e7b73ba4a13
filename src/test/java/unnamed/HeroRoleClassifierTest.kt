/*
 * Drives HeroRoleClassifier end to end. Each test registers the stub heroes in HeroRegistry and
 * copies chosen icons from the stub backend into cache/hero_icons under their registry names. It
 * then builds a classifier, which loads the model assets, embeds each icon found as a reference
 * and records those embeddings in a binary cache file. Recognition is checked on single portraits
 * through classify and on a synthetic 2400x1080 draft screen through classifySlots. That method's
 * optional per-slot change flags decide whether a slot is read again or kept from slot history.
 * The helpers at the bottom read and write the cache file in the framing the classifier uses.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import com.quaretro.assistant.TestEnv
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Recognition with the shipped model_output assets through the real ONNX Runtime, the stub
 * backend's hero icons synced into cache/hero_icons, and a synthetic draft screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HeroRoleClassifierTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val iconDir = File(context.cacheDir, "hero_icons")
    private val cacheFile = File(context.cacheDir, "hero_embeddings_cache.bin")

    @Before
    fun registerStubHeroes() {
        // What the data sync registers (HeroRegistry.registerHeroes) for the stub backend's heroes.
        HeroRegistry.registerHeroes(ArrayList(HEROES.map { (id, name) -> HeroNameEntry(id, name) }))
        // Clearing the icons and the embeddings cache means each classifier built in a test sees
        // only what that test wrote.
        iconDir.deleteRecursively()
        cacheFile.delete()
    }

    @Test
    fun loadsModelAssetsAndRuntimeIconsIntoTheCache() {
        syncIcons(501, 502)
        val classifier = HeroRoleClassifier(context)

        assertTrue(classifier.classNames.containsAll(listOf("Brannoch", "Yaroth", "unknown")))
        // heroEmbeddings holds the hero_db vectors for all 12 heroes regardless of which icons are
        // synced, while embeddings holds only references.
        assertEquals(12, classifier.heroEmbeddings.size)
        assertEquals(192, heroDbVectors(classifier, "Brannoch")[0].size)
        assertNotNull(classifier.placeholderBitmap)
        assertEquals(RoleTemplateLoader.ROLE_NAMES, RoleTemplateLoader.smallTemplates.keys.toList())
        // Static role placeholders and the synced icons are references, each with its mirror.
        assertEquals(2, (classifier.embeddings["gold1"] as List<*>).size)
        assertEquals(2, (classifier.embeddings["brannoch"] as List<*>).size)
        // Solenne has no synced icon, so she has no reference entry, yet she is still recognised
        // further down.
        assertFalse(classifier.embeddings.containsKey("solenne"))

        val cached = readCache()
        // Only icons from hero_icons are cached, keyed by registry name; the static placeholders
        // are not.
        assertEquals(setOf("Brannoch", "Kestrune"), cached.keys)
        assertArrayEquals((classifier.embeddings["brannoch"] as List<*>)[0] as FloatArray, cached.getValue("Brannoch").embedding, 0f)

        // A hero without a synced icon is recognised from its hero_db vector alone.
        val pick = HeroRoleClassifier.classify(classifier, portrait(icon(504), 112), 0, 2)
        assertEquals(504, pick.id)
        assertEquals("Solenne", pick.name)
    }

    @Test
    fun unchangedIconIsReadFromTheCacheAndAChangedOneReembedded() {
        syncIcons(501)
        HeroRoleClassifier(context)
        val entry = readCache().getValue("Brannoch")
        // A one-hot marker: finding it in the classifier shows that the vectors came from the
        // file, not from embedding the icon again.
        val marker = FloatArray(entry.embedding.size) { if (it == 0) 1f else 0f }
        // The hash, fingerprint and histogram are copied from the real entry, so only the vectors
        // differ from what the classifier wrote.
        writeCache(CacheEntry(entry.name, entry.hash, marker, marker, entry.fingerprint, entry.histogram))

        // Same icon bytes, same hash: the vectors come from the cache file.
        val fromCache = HeroRoleClassifier(context)
        assertArrayEquals(marker, (fromCache.embeddings["brannoch"] as List<*>)[0] as FloatArray, 0f)

        // The sync replaced the icon: it is embedded again and the cache rewritten.
        File(iconDir, "Brannoch.png").writeBytes(iconBytes(509))
        val recomputed = HeroRoleClassifier(context)
        val embedding = (recomputed.embeddings["brannoch"] as List<*>)[0] as FloatArray
        assertFalse(embedding.contentEquals(marker))
        assertArrayEquals(embedding, readCache().getValue("Brannoch").embedding, 0f)
    }

    @Test
    fun recognisesPicksBansRolePlaceholdersAndTheOwnRole() {
        syncIcons(*HEROES.keys.toIntArray())
        val classifier = HeroRoleClassifier(context)
        val screen = DraftScreen()
        screen.portrait(ally = true, slot = 0, icon = icon(501))
        screen.portrait(ally = true, slot = 1, icon = icon(502))
        // The gold placeholder is recognised as id -201. The null slot shows only the grey tile
        // and is left out of the allies list, so four ids come back for five slots.
        screen.portrait(ally = true, slot = 2, icon = asset("gold(1).png"))
        screen.portrait(ally = true, slot = 3, icon = null)
        screen.portrait(ally = true, slot = 4, icon = icon(504))
        // The role icon beside ally slot 1 marks that slot as the user's, giving userSlot 1 and
        // userRole "mid".
        screen.roleIcon(slot = 1, icon = asset("small_icon_mid.png"))
        screen.portrait(ally = false, slot = 0, icon = icon(505))
        screen.portrait(ally = false, slot = 1, icon = icon(506))
        screen.ban(ally = true, cell = 0, icon = icon(507))
        // The unknown-ban asset counts as an empty ban cell, so ally cell 1 appears in
        // emptyBanSlots and not in bannedHeroes.
        screen.ban(ally = true, cell = 1, icon = asset("ban_unknown.png"))
        screen.ban(ally = false, cell = 0, icon = icon(508))

        // Passing null for the frame-diff flags means every slot is read.
        val state = runBlocking { classifySlots(screen.bitmap, classifier, null, null, null) }

        assertEquals(listOf(501, 502, -201, 504), state.allies.map { (it as HeroPick).id })
        assertEquals(listOf(505, 506), state.enemies.map { (it as HeroPick).id })
        assertEquals(1, state.userSlot)
        assertEquals("mid", state.userRole)
        assertEquals(listOf(507, 508), state.bannedHeroes)
        assertEquals(listOf(1), state.emptyBanSlots)
        assertTrue(state.isDraftScreen)
    }

    @Test
    fun slotsTheFrameDiffSawUnchangedKeepTheirLastResult() {
        syncIcons(501, 502, 503)
        val classifier = HeroRoleClassifier(context)
        val screen = DraftScreen()
        screen.portrait(ally = true, slot = 0, icon = icon(501))
        // This first pass stores 501 in slot history for ally slot 0.
        runBlocking { classifySlots(screen.bitmap, classifier, null, null, null) }

        screen.portrait(ally = true, slot = 0, icon = icon(502))
        // All-false flags tell classifySlots that no slot changed, so it returns the stored 501
        // even though 502 is now drawn.
        val unchanged = Pair(BooleanArray(5), BooleanArray(5))
        val kept = runBlocking { classifySlots(screen.bitmap, classifier, null, unchanged, unchanged) }
        assertEquals(listOf(501), kept.allies.map { (it as HeroPick).id })

        // Flagging only ally slot 0 as changed makes that slot, and no other, be read again.
        val changed = Pair(BooleanArray(5) { it == 0 }, BooleanArray(5))
        val reread = runBlocking { classifySlots(screen.bitmap, classifier, null, changed, unchanged) }
        assertEquals(listOf(502), reread.allies.map { (it as HeroPick).id })

        // Nothing recognisable at all is not a draft screen.
        classifier.clearHistory()
        val empty = runBlocking { classifySlots(DraftScreen().bitmap, classifier, null, null, null) }
        assertFalse(empty.isDraftScreen)
        assertEquals(-1, empty.userSlot)
    }

    @Test
    fun reloadReferencesPicksUpTheIconsASyncBrought() {
        syncIcons(501)
        val classifier = HeroRoleClassifier(context)
        // This classify call leaves an entry in slot history, which reloadReferences must empty.
        HeroRoleClassifier.classify(classifier, portrait(icon(501), 112), 0, 2)

        syncIcons(512)
        // After the reload Yaroth's new icon is a reference, the cache holds both synced heroes,
        // and the gold placeholder still has exactly two vectors, not four.
        runBlocking { classifier.reloadReferences() }
        assertEquals(2, (classifier.embeddings["yaroth"] as List<*>).size)
        assertEquals(2, (classifier.embeddings["brannoch"] as List<*>).size)
        assertEquals(setOf("Brannoch", "Yaroth"), readCache().keys)
        assertTrue(classifier.slotHistory.isEmpty())
        // The static role placeholders stay references, once each with its mirror.
        assertEquals(2, (classifier.embeddings["gold1"] as List<*>).size)
        assertEquals(-201, HeroRoleClassifier.classify(classifier, portrait(asset("gold(1).png"), 112), 1, 2).id)
    }

    @Test
    fun gameAreaExcludesTheBlackBarsAroundIt() {
        val frame = Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888)
        frame.eraseColor(Color.BLACK)
        Canvas(frame).drawRect(Rect(80, 20, 920, 490), Paint().apply { color = Color.rgb(40, 44, 60) })
        // The dark-grey content area is found exactly, inset by the black bars.
        assertEquals(Rect(80, 20, 920, 490), HeroRoleClassifier.findContentBounds(frame))

        // Nothing but bars: every edge stays at the border.
        frame.eraseColor(Color.BLACK)
        // With no content, every edge stays at the frame border instead of shrinking to an empty
        // rect.
        assertEquals(Rect(0, 0, 1000, 500), HeroRoleClassifier.findContentBounds(frame))
    }

    /** A 2400x1080 draft screen drawn where DraftGeometry's layout and AutoAnalysisLoop's ban cells are. */
    private class DraftScreen {
        val bitmap: Bitmap = Bitmap.createBitmap(2400, 1080, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(40, 44, 60)) }
        /**
         * The layout computed for a 2400-wide screen with the whole frame as game area, so the
         * drawn shapes land where classifySlots crops.
         */
        private val layout = DraftGeometry.computeSlotLayout(2400, Rect(0, 0, 2400, 1080))
        private val canvas = Canvas(bitmap)
        private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

        fun portrait(ally: Boolean, slot: Int, icon: Bitmap?) {
            val x = if (ally) layout.allyX else layout.enemyX
            val y = layout.firstY + slot * layout.stepY
            fill(Rect(x, y, x + layout.portraitW, y + layout.portraitH), Color.rgb(70, 70, 80))
            // The crop is centred horizontally with pad = (portraitW - cropW) / 2, and the same
            // pad is applied from the top.
            val pad = (layout.portraitW - layout.cropW) / 2
            val inner = Rect(x + pad, y + pad, x + pad + layout.cropW, y + pad + layout.cropH)
            fill(inner, Color.rgb(128, 128, 128))
            if (icon != null) canvas.drawBitmap(icon, null, inner, paint)
        }

        fun roleIcon(slot: Int, icon: Bitmap) {
            val x = layout.allyX + layout.portraitW + 10
            val y = layout.firstY + slot * layout.stepY
            // A 49x49 role icon drawn 10 px to the right of the ally portrait in that slot's row.
            canvas.drawBitmap(icon, null, Rect(x, y, x + 49, y + 49), paint)
        }

        fun ban(ally: Boolean, cell: Int, icon: Bitmap) {
            // Ally ban cells run right from x = 80 in 110 px steps, and enemy cells run left from
            // x = 2240 (for example, enemy cell 1 is at x = 2130). Each cell is 80x80 at y = 5.
            val x = if (ally) 80 + cell * 110 else 2400 - 160 - cell * 110
            val rect = Rect(x, 5, x + 80, 85)
            fill(rect, Color.rgb(128, 128, 128))
            canvas.drawBitmap(icon, null, rect, paint)
        }

        private fun fill(rect: Rect, color: Int) = canvas.drawRect(rect, Paint().apply { this.color = color })
    }

    // The icon sync's download (IconSyncCoroutine): /icons/<id>.png into hero_icons/<registry name>.png.
    private fun syncIcons(vararg ids: Int) {
        iconDir.mkdirs()
        // The file name comes from HeroRegistry, so the heroes must be registered first, which
        // @Before does.
        for (id in ids) File(iconDir, HeroRegistry.getHeroName(id) + ".png").writeBytes(iconBytes(id))
    }

    /**
     * A plain URL read from the stub backend's local port, on the same icon path the sync
     * downloads.
     */
    private fun iconBytes(id: Int): ByteArray = URL("http://127.0.0.1:${TestEnv.backend().port()}/icons/$id.png").readBytes()

    private fun icon(id: Int): Bitmap = iconBytes(id).let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    /**
     * The role placeholders and ban markers ship as assets under model_output.
     */
    private fun asset(name: String): Bitmap = context.assets.open("model_output/$name").use { BitmapFactory.decodeStream(it) }

    // The icon on the mid-grey of a portrait tile, as the screen shows it.
    private fun portrait(icon: Bitmap, size: Int): Bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).also {
        it.eraseColor(Color.rgb(128, 128, 128))
        Canvas(it).drawBitmap(icon, null, Rect(0, 0, size, size), Paint(Paint.FILTER_BITMAP_FLAG))
    }

    @Suppress("UNCHECKED_CAST")
    private fun heroDbVectors(classifier: HeroRoleClassifier, name: String) = classifier.heroEmbeddings[name] as List<FloatArray>

    private fun readCache(): Map<String, CacheEntry> = DataInputStream(cacheFile.inputStream().buffered()).use { input ->
        assertEquals(0x48454D42, input.readInt())
        assertEquals(2, input.readUnsignedShort())
        assertEquals(3, input.readUnsignedShort())
        (0 until input.readInt()).map { CommonUtils.readCacheEntry(input)!! }.associateBy { it.name }
    }

    /**
     * Writes the same framing that readCache checks, so a classifier built afterwards accepts the
     * file.
     */
    private fun writeCache(vararg entries: CacheEntry) = DataOutputStream(cacheFile.outputStream().buffered()).use { output ->
        output.writeInt(0x48454D42)
        output.writeShort(2)
        output.writeShort(3)
        output.writeInt(entries.size)
        for (entry in entries) CommonUtils.writeCacheEntry(output, entry)
    }

    private companion object {
        // stubs/host/stubs/backend/heroes.json
        val HEROES = linkedMapOf(
            501 to "Brannoch", 502 to "Kestrune", 503 to "Quillivar", 504 to "Solenne", 505 to "Tessaly", 506 to "Vandrel",
            507 to "Morrowin", 508 to "Ozzimar", 509 to "Dunmire", 510 to "Halvey", 511 to "Prellis", 512 to "Yaroth"
        )
    }
}
