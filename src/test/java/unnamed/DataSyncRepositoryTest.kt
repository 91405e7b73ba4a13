/*
 * Runs the full hero data sync against the stub backend and checks what it leaves in the Room
 * database, the shared preferences, the in-memory class table and tuning, and the icon cache. Each
 * test opens the database through a fresh repository, and tearDown closes it and clears the
 * singleton, so no state crosses tests. The failure tests first run a clean sync, then inject a
 * one-shot error with failNext, then show that the earlier data, timestamps and objects stay in
 * force.
 */
package unnamed

import android.content.Context
import com.quaretro.assistant.TestEnv
import com.quaretro.assistant.data.api.RetrofitClient
import com.quaretro.assistant.data.local.AppDatabase
import com.quaretro.assistant.data.local.HeroEntity
import com.quaretro.assistant.data.local.HeroRelationLists
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Semaphore
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.HttpException
import stubs.backend.StubBackend

/** The hero data sync as MainActivity and Settings start it (DataSyncRepository.syncData), against the stub backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DataSyncRepositoryTest {

    private lateinit var backend: StubBackend
    private lateinit var context: Context
    private lateinit var db: AppDatabase

    @Before
    fun setUp() {
        backend = TestEnv.backend()
        context = RuntimeEnvironment.getApplication()
        // The test reads through the same database the repository opened, and tearDown later
        // closes it.
        db = DataSyncRepository(context).database
    }

    /** The database singleton outlives the test's app; drop it so the next test opens its own. */
    @After
    fun tearDown() {
        db.close()
        // Clears the static INSTANCE field by reflection (a static field takes a null receiver).
        // The next test's repository then builds a new database on its own Robolectric application
        // instead of reusing a closed one.
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /**
     * syncData suspends; runBlocking makes each sync finish or throw before the assertions run.
     */
    private fun sync() = runBlocking { DataSyncRepository.syncData(context) }

    private fun settings() = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    @Test
    fun syncStoresHeroesRelationsTablesTuningAndIcons() {
        val result = sync()
        // The relation count is taken from the result itself because the test pins only the 12
        // heroes and the 12 downloaded portraits. The second sync below shows that the last field
        // drops to 0 when the icons are unchanged.
        assertEquals(SyncResult(12, MatchSummary.UPDATED, result.relations, 12), result)

        val hero = db.heroDao().getHeroById(501)
        assertEquals("Brannoch", hero.name)
        assertEquals("Fighter", hero.role)
        assertEquals(0.516f, hero.winRate, 1e-4f)
        assertEquals(HeroEntity.STAT_SOURCE_MEASURED, hero.statSource)
        assertEquals("Exp", hero.serverLanes)
        assertEquals("fading", hero.phaseProfile)
        assertTrue(hero.hasRatings && hero.hasPhaseData && hero.hasAbilityData)
        assertEquals(8f, hero.durabilityScale, 0f)

        val relations = db.relationDao().getAllRelations()
        assertEquals(result.relations, relations.size)
        assertEquals(setOf("counter", "synergy", "anti_synergy"), relations.map { it.type }.toSet())
        // The server's own lists for one hero agree with the direction the counter rows were stored in.
        val served = runBlocking { RetrofitClient.INSTANCE.getV1Instance().getHeroMatchups(501) }.counters!!
        val counters = HeroRelationLists.counters(501, relations).map { it.heroId }
        val counteredBy = HeroRelationLists.mostCountered(501, relations).map { it.heroId }
        assertTrue(counters.containsAll(served.bestCounters!!.map { it.id }))
        assertTrue(counteredBy.containsAll(served.mostCountered!!.map { it.id }))

        assertTrue(ClassMatchupTable.table.isNotEmpty())
        assertNotNull(context.getSharedPreferences("role_matchups", Context.MODE_PRIVATE).getString("payload", null))
        assertEquals("stub-tuning-1", BalanceConfig.current.configHash)
        assertNotNull(context.getSharedPreferences("engine_tuning", Context.MODE_PRIVATE).getString("payload", null))
        assertTrue(settings().getLong("last_sync_time", 0) > 0 && settings().getLong("last_sync_attempt", 0) > 0)
        assertTrue(settings().getLong("last_matchups_sync", 0) > 0 && settings().getLong("meta_server_cached_at", 0) > 0)

        val icon = File(context.cacheDir, "hero_icons/Brannoch.png")
        val bytes = icon.readBytes()
        // Matching the PNG signature shows that the cached file holds image bytes, not an error
        // body saved under the icon name.
        assertArrayEquals(DataSync.PNG_SIGNATURE, bytes.copyOf(8))
        val etag = context.getSharedPreferences("hero_icon_validators", Context.MODE_PRIVATE).getString("Brannoch", null)
        assertNotNull(etag)

        // A second sync revalidates every icon with its ETag, gets 304 and keeps the files.
        val mark = backend.requests().size
        // Each icon is requested again with If-None-Match carrying its stored ETag. A 304 answer
        // counts as no new portrait and leaves the file byte-for-byte unchanged.
        assertEquals(0, sync().portraits)
        val iconRequests = backend.requests().drop(mark).filter { it.path.startsWith("/icons/") }
        assertEquals(12, iconRequests.size)
        assertTrue(iconRequests.all { it.header("If-None-Match") != null })
        assertArrayEquals(bytes, icon.readBytes())
    }

    @Test
    fun serverDownFailsTheSyncAndKeepsPreviousData() {
        val first = sync()
        val syncedAt = settings().getLong("last_sync_time", 0)
        val tuning = BalanceConfig.current

        // failNext affects only the next request to that path, so the first sync above ran clean
        // and set the state this test expects to survive.
        backend.failNext("heroes/all", 503, null)
        try {
            sync()
            fail("the callers report a thrown sync as failed")
        } catch (e: HttpException) {
            assertEquals(503, e.code())
        }
        assertEquals(12, db.heroDao().count())
        assertEquals(first.relations, db.relationDao().getAllRelations().size)
        assertEquals(syncedAt, settings().getLong("last_sync_time", 0))
        // assertSame, not assertEquals: the tuning object itself must not be replaced when the
        // sync throws.
        assertSame(tuning, BalanceConfig.current)
    }

    @Test
    fun matrixFailuresKeepTheRelations() {
        val before = sync().relations
        val matchupsAt = settings().getLong("last_matchups_sync", 0)

        backend.failMatrixSliceNext("slice-2")
        // One failed slice marks the matrix INCOMPLETE and reports 0 relations stored. Portraits
        // are 0 as well because the icons were already current.
        assertEquals(SyncResult(12, MatchSummary.INCOMPLETE, 0, 0), sync())
        backend.failNext("meta/matchups/matrix", 500, null)
        assertEquals(SyncResult(12, MatchSummary.FAILED, 0, 0), sync())

        // Neither a partial nor a failed matrix fetch replaces or clears the stored relations, and
        // the matchup timestamp stays at the last full success.
        assertEquals(before, db.relationDao().getAllRelations().size)
        assertEquals(matchupsAt, settings().getLong("last_matchups_sync", 0))
    }

    @Test
    fun failedTableAndTuningRequestsKeepThePreviousOnes() {
        sync()
        val table = ClassMatchupTable.matchups
        val tuning = BalanceConfig.current

        backend.failNext("meta/matchups/classes", 500, null)
        backend.failNext("engine/tuning", 502, null)
        // The class-table and tuning failures do not touch the matrix result, which is still
        // UPDATED, and both previous objects stay in force.
        assertEquals(MatchSummary.UPDATED, sync().matches)
        assertSame(table, ClassMatchupTable.matchups)
        assertSame(tuning, BalanceConfig.current)
    }

    @Test
    fun relativeIconPathsLoadFromTheApiHostWithTheKey() {
        val hero = HeroEntity(id = 502, name = "Kestrune", winRate = 0.5f, pickRate = 0.1f, banRate = 0.1f,
            role = "Fighter", imageUrl = "/icons/502.png")
        val dir = File(context.cacheDir, "icons-test").apply { mkdirs() }
        val updated = AtomicInteger()
        val prefs = context.getSharedPreferences("hero_icon_validators", Context.MODE_PRIVATE)
        val mark = backend.requests().size
        // A plain OkHttpClient has no interceptors, so the X-API-Key header checked below must
        // come from IconSyncCoroutine's own request. The relative imageUrl resolves against the
        // API host, which here is the stub backend.
        runBlocking { IconSyncCoroutine(Semaphore(1), hero, dir, prefs, OkHttpClient(), updated).run() }

        assertEquals(1, updated.get())
        // More than 100 bytes rules out an empty or truncated file, and single() fails if more
        // than one file was written.
        assertTrue(dir.listFiles()!!.single().length() > 100)
        val request = backend.requests().drop(mark).single()
        assertEquals("/icons/502.png", request.path)
        assertEquals("YOUR_API_KEY", request.header("X-API-Key"))
    }
}
