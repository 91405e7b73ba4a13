/*
 * Exercises the hero data sync as MainActivity's home start and SettingsActivity's sync button
 * trigger it, with the real App and the stub backend. setUp lets App's migration open the
 * database, resets it, and seeds prefs as a returning guest who has never synced. Tests read the
 * outcome from the last_sync_time and last_sync_attempt prefs, the hero count in Room, the number
 * of heroes/all requests, toasts and subtitle text. Some tests hold the AppDatabase companion's
 * monitor so the sync stalls at its database open. That lets them read the starting state, or
 * leave the screen while the job is still pending.
 */
package com.quaretro.assistant

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dewise.assistant.R
import com.quaretro.assistant.HeroTestData.stubHeroes
import com.quaretro.assistant.data.local.AppDatabase
import com.quaretro.assistant.data.local.AppDatabase.Companion as Databases
import java.util.Date
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * The hero data sync as the user reaches it: the home screen's automatic sync and the settings' sync button.
 * The whole class runs in native graphics (the overlay's recogniser needs it): one JVM mixing native and
 * legacy graphics sandboxes can crash in Robolectric's native runtime.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HeroDataSyncTest {

    companion object {
        /**
         * Sets up the stub backend once for the class, before the first test instance is built.
         */
        @JvmStatic @BeforeClass fun backend() {
            TestEnv.backend()
        }
    }

    /**
     * Unlike the dashboard test there is no application override, so this is the app's own App and
     * its onCreate has run.
     */
    private val app = RuntimeEnvironment.getApplication() as App
    private val prefs = app.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
    private val backend = TestEnv.backend()
    /**
     * Set only by the overlay test; tearDown destroys it so a running service does not outlive its
     * test.
     */
    private var service: OverlayService? = null

    init {
        // Installed from outside the Play Store (Robolectric knows no install source by itself).
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, null)
    }

    @Before fun setUp() {
        // App.onCreate's one-off migration opens the database on IO: let it, then drop that instance.
        val instance = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        // A non-null instance means the migration's open has begun; resetDatabase then waits that
        // open out before closing.
        AccountTestSupport.waitUntil("the app's migration") { instance.get(null) != null }
        HeroTestData.resetDatabase()
        // A returning guest who has never synced: the home screen goes straight to the sync check.
        prefs.edit().putBoolean("guest_mode", true).putBoolean("agreements_accepted", true).putBoolean("dew_tour_done", true).commit()
    }

    @After fun tearDown() {
        service?.onDestroy()
        HeroTestData.resetDatabase()
    }

    /**
     * Goes through getInstance, so after a reset this reopens the database and counts what the
     * sync stored.
     */
    private fun heroCount() = Databases.getInstance(app).heroDao().count()

    /**
     * The request log outlives each sync, so tests take a mark first and compare counts, not
     * absolute numbers.
     */
    private fun heroRequests() = backend.requests().count { it.path.endsWith("/heroes/all") }

    private fun android.app.Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun home(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun settings(): SettingsActivity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /** Taps the sync row and waits until the job is done; returns its toast. */
    private fun SettingsActivity.sync(): String {
        findViewById<View>(R.id.btnUpdateApi).performClick()
        // The activity's syncing flag drops when the job ends; by then the outcome toast is the
        // latest one shown.
        AccountTestSupport.waitUntil("the sync") { !syncing }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun homeStartWithoutASyncSyncsAndShowsTheSyncDate() {
        val notSynced = app.getString(R.string.dashboard_meta_not_synced)
        // The sync opens the database first; holding the database's lock keeps it waiting while the start state is read.
        val main = synchronized(Databases) {
            // The home screen is built while the lock is held. The syncing toast is already up,
            // but the subtitle still reads not synced because the sync cannot reach the database
            // yet.
            home().also {
                assertEquals(app.getString(R.string.syncing_data), ShadowToast.getTextOfLatestToast())
                assertEquals(notSynced, it.text(R.id.tvMetaSubtitle))
            }
        }
        // Leaving the synchronized block lets the sync open the database and finish; the subtitle
        // change marks its end.
        AccountTestSupport.waitUntil("the meta subtitle") { main.text(R.id.tvMetaSubtitle) != notSynced }

        val syncedAt = prefs.getLong("last_sync_time", 0)
        // The subtitle formats last_sync_time with the device locale's date format, so the
        // expected text is built the same way.
        assertEquals(app.getString(R.string.dashboard_meta_updated, android.text.format.DateFormat.getDateFormat(app).format(Date(syncedAt))),
            main.text(R.id.tvMetaSubtitle))
        assertTrue(syncedAt > 0 && prefs.getLong("last_sync_attempt", 0) > 0)
        // The sync stored twelve heroes, the same count stubHeroes takes by default.
        assertEquals(12, heroCount())
    }

    @Test
    fun homeStartWaitsForTheSyncGaps() {
        val now = System.currentTimeMillis()
        val mark = heroRequests()
        // Synced 11 h ago; then never synced but tried 10 min ago (the retry gap is 15 min).
        prefs.edit().putLong("last_sync_time", now - 11 * 3_600_000L).putLong("last_sync_attempt", now - 11 * 3_600_000L).commit()
        home()
        // Never synced, but the last attempt was 10 minutes ago, under the 15-minute retry gap, so
        // this start must not sync either.
        prefs.edit().putLong("last_sync_time", 0).putLong("last_sync_attempt", now - 10 * 60_000L).commit()
        home()
        assertFalse(ShadowToast.showedToast(app.getString(R.string.syncing_data)))
        // An unchanged request count proves neither start reached the server.
        assertEquals(mark, heroRequests())
    }

    @Test
    fun aRunningOverlayReloadsItsReferencesAfterTheHomeSync() {
        // create() builds the service without a start intent; the recogniser loads its references
        // in the background.
        service = Robolectric.buildService(OverlayService::class.java).create().get()
        AccountTestSupport.waitUntil("the recogniser") { service!!.classifier != null }
        val classifier = service!!.classifier!!
        // Before any sync, the recogniser's references do not include this hero.
        assertFalse(classifier.embeddings.containsKey("brannoch"))

        home()
        // The home sync makes the already running overlay reload its references without being
        // restarted.
        AccountTestSupport.waitUntil("the reloaded references") { classifier.embeddings.containsKey("brannoch") }
        // The reloaded entry for this key holds two embeddings.
        assertEquals(2, (classifier.embeddings["gold1"] as List<*>).size)
    }

    @Test
    fun settingsSyncShowsBusyStateThenTheResultAndStatus() {
        val settings = settings()
        assertEquals(app.getString(R.string.settings_sync_never), settings.text(R.id.tvSyncSubtitle))
        val mark = heroRequests()

        settings.findViewById<View>(R.id.btnUpdateApi).performClick()
        // The busy state is set at once on tap, before the job has done any work.
        assertTrue(settings.syncing)
        assertEquals(View.VISIBLE, settings.pbSync.visibility)
        assertEquals(app.getString(R.string.settings_sync_running), settings.text(R.id.tvSyncSubtitle))
        // The clear-cache row is made unclickable while the sync runs.
        assertFalse(settings.rowClearCache.isClickable)
        // A second tap while it runs starts nothing.
        settings.findViewById<View>(R.id.btnUpdateApi).performClick()
        AccountTestSupport.waitUntil("the sync") { !settings.syncing }

        // Exactly one more heroes/all request: the second tap while syncing started no second job.
        assertEquals(mark + 1, heroRequests())
        // A fully successful sync, matchups included, ends with this toast.
        assertEquals(app.getString(R.string.settings_sync_done_matchups), ShadowToast.getTextOfLatestToast())
        assertEquals(app.getString(R.string.settings_sync_updated, app.getString(R.string.settings_sync_just_now)),
            settings.text(R.id.tvSyncSubtitle))
        assertEquals(View.GONE, settings.pbSync.visibility)
        assertTrue(settings.rowClearCache.isClickable)
        assertEquals(12, heroCount())
    }

    @Test
    fun settingsSyncWithTheServerDownFailsAndKeepsThePreviousData() {
        HeroTestData.store(app, stubHeroes(12))
        val syncedAt = System.currentTimeMillis() - 3 * 3_600_000L
        // Synced three hours ago, so the subtitle shows a relative "3 hours ago".
        prefs.edit().putLong("last_sync_time", syncedAt).commit()
        val settings = settings()
        assertEquals(app.getString(R.string.settings_sync_updated, "3 hours ago"), settings.text(R.id.tvSyncSubtitle))

        // The next heroes/all request answers 503 with a null body.
        backend.failNext("heroes/all", 503, null)
        assertEquals(app.getString(R.string.settings_sync_network_error), settings.sync())
        assertEquals(app.getString(R.string.settings_sync_failed), settings.text(R.id.tvSyncSubtitle))
        // The failure leaves the stored heroes and last_sync_time untouched; only the subtitle
        // changes to failed.
        assertEquals(12, heroCount())
        assertEquals(syncedAt, prefs.getLong("last_sync_time", 0))
    }

    @Test
    fun leavingSettingsWhileTheSyncRunsShowsNoOutcome() {
        // The controller is kept so the test can drive pause, stop and destroy itself.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        // The lifecycle scope's job is captured before destroy, so its completion can still be
        // awaited afterwards.
        val scope = settings.get().lifecycleScope.coroutineContext.job
        // The sync waits for the database while the user leaves the screen.
        synchronized(Databases) {
            settings.get().findViewById<View>(R.id.btnUpdateApi).performClick()
            settings.pause().stop().destroy()
        }
        // Destroying the activity cancels its lifecycle scope; the test waits until the sync job
        // has fully ended.
        AccountTestSupport.waitUntil("the sync to end") { scope.isCompleted }
        // The blocked sync ended after the screen was gone, and no error toast was shown for it.
        assertFalse(ShadowToast.showedToast(app.getString(R.string.settings_sync_network_error)))
    }

    @Test
    fun settingsSyncToastTellsTheMatchupOutcome() {
        val settings = settings()
        // One slice of the matchup matrix fails, so the sync completes but reports its matchups as
        // incomplete.
        backend.failMatrixSliceNext("slice-2")
        assertEquals(app.getString(R.string.settings_sync_done_matchups_incomplete), settings.sync())
        // The whole matrix request fails this time, giving the matchups-failed toast.
        backend.failNext("meta/matchups/matrix", 500, null)
        assertEquals(app.getString(R.string.settings_sync_done_matchups_failed), settings.sync())
        // Heroes still synced in both runs, so the status line reads updated just now despite the
        // matchup failures.
        assertEquals(app.getString(R.string.settings_sync_updated, app.getString(R.string.settings_sync_just_now)),
            settings.text(R.id.tvSyncSubtitle))
    }

    @Test
    fun settingsStatusLineTellsWhenTheServerDataIsStale() {
        val now = System.currentTimeMillis()
        // Last sync was 2 hours ago, but the server's own data was cached 50 hours ago. The status
        // line shows both, and 50 hours reads as "2 days ago".
        prefs.edit().putLong("last_sync_time", now - 2 * 3_600_000L).putLong("meta_server_cached_at", now - 50 * 3_600_000L).commit()
        assertEquals(app.getString(R.string.settings_sync_server_stale, "2 hours ago", "2 days ago"), settings().text(R.id.tvSyncSubtitle))
    }
}
