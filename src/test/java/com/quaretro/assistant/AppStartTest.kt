/*
 * Tests what App.onCreate sets up by calling it again on the running application after changing
 * stored settings. Each test then reads the shared singletons (DiagnosticsLog, BalanceConfig,
 * ClassMatchupTable) and the preferences that onCreate writes. tearDown restores the default crash
 * handler and locale and resets the database, because onCreate replaces global state that outlives
 * a test. Languages are read through AppCompatDelegate, which needs a live activity, so a
 * LegalActivity is built as a field.
 */
package com.quaretro.assistant

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.quaretro.assistant.data.local.AppDatabase.Companion as AppDatabase
import com.quaretro.assistant.data.local.RelationEntity
import java.io.File
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.BalanceConfig
import unnamed.ClassMatchupTable
import unnamed.CrashHandler
import unnamed.DiagnosticsLog

/** App.onCreate: diagnostics log, crash handler, engine tables, DB-version step, counters migration, language. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    companion object {
        // Before Robolectric creates App: its onCreate opens the secure prefs and sets up RetrofitClient.
        @JvmStatic @BeforeClass fun backend() {
            TestEnv.backend()
        }
    }

    private val app = RuntimeEnvironment.getApplication() as App
    private val prefs = app.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
    /**
     * Saved at construction so tearDown can restore them after a test replaces them.
     */
    private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
    private val defaultLocale = Locale.getDefault()

    // From Android 13 AppCompat applies per-app locales through a running activity's delegate.
    private val screen = Robolectric.buildActivity(LegalActivity::class.java).create().get()

    private fun appLocales() = AppCompatDelegate.getApplicationLocales().toLanguageTags()

    @After fun tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler)
        Locale.setDefault(defaultLocale)
        HeroTestData.resetDatabase()
    }

    @Test
    fun firstStartSetsUpTheApp() {
        val dir = File(app.filesDir, "diagnostics")
        assertTrue(dir.isDirectory)
        assertEquals(dir, DiagnosticsLog.logDirectory)
        assertTrue(DiagnosticsLog.enabled)
        assertFalse(DiagnosticsLog.sessionActive)
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashHandler)
        assertSame(BalanceConfig.fallback, BalanceConfig.current)
        assertTrue(ClassMatchupTable.matchups.isEmpty())
        // A first start stores 31; the next test shows that a stored 30 also ends as 31.
        assertEquals(31, prefs.getInt("last_db_version", 0))
        // Set on a first start, which is why the migration test sees it as already done until the
        // flag is cleared.
        assertTrue(prefs.getBoolean("counters_direction_v2", false))
        app.onCreate() // again, now that a screen is up to take the language
        assertEquals("en", appLocales())
    }

    @Test
    fun storedSettingsAreAppliedAtStart() {
        // One write for every setting onCreate reads: both diagnostics switches, an older DB
        // version, a matchup sync time and a stored language.
        prefs.edit().putBoolean("diag_log_enabled", false).putBoolean("diag_log_verbose", true)
            .putInt("last_db_version", 30).putLong("last_matchups_sync", 123L).putString("app_language", "ru").commit()
        // Each table is a JSON payload in its own preferences file; mode 0 is MODE_PRIVATE.
        app.getSharedPreferences("engine_tuning", 0).edit().putString("payload", """{"version": 42}""").commit()
        app.getSharedPreferences("role_matchups", 0).edit()
            .putString("payload", """{"counters": {"rows": [{"owner": "Mage", "opponent": "Tank", "value": 0.05}]}}""").commit()
        app.onCreate()

        assertFalse(DiagnosticsLog.enabled)
        assertTrue(DiagnosticsLog.sessionActive)
        assertEquals(42, BalanceConfig.current.version)
        // Matchups are keyed as owner>opponent, so the Mage row against Tank is found under
        // Mage>Tank with its value as delta.
        assertEquals(0.05, ClassMatchupTable.matchups["Mage>Tank"]!!.delta, 1e-9)
        assertEquals(31, prefs.getInt("last_db_version", 0))
        // Raising the stored DB version from 30 to 31 removes last_matchups_sync.
        assertFalse(prefs.contains("last_matchups_sync"))
        assertEquals("ru", appLocales())

        // Unreadable tables leave the fallback tuning and an empty matchup table.
        app.getSharedPreferences("engine_tuning", 0).edit().putString("payload", "not json").commit()
        app.getSharedPreferences("role_matchups", 0).edit().putString("payload", "[1").commit()
        app.onCreate()
        assertSame(BalanceConfig.fallback, BalanceConfig.current)
        assertTrue(ClassMatchupTable.matchups.isEmpty())
    }

    @Test
    fun languageFollowsTheDeviceWhenNoneIsStored() {
        // Each pair is a device language and the language applied: ru is kept, tl maps to fil, and
        // de falls back to en.
        for ((device, applied) in listOf("ru" to "ru", "tl" to "fil", "de" to "en")) {
            Locale.setDefault(Locale(device))
            app.onCreate()
            assertEquals(applied, appLocales())
        }
    }

    @Test
    fun crashIsLoggedThenHandedToThePreviousHandler() {
        val seen = mutableListOf<Throwable>()
        // A recording handler installed before onCreate becomes the previous handler that the
        // crash handler must pass crashes to.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> seen += e }
        app.onCreate()
        val crash = IllegalStateException("boom")
        // Called directly on the current thread, so no real thread has to die.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)

        assertEquals(listOf<Throwable>(crash), seen)
        // The log is read straight after the call, so the crash entry must already be written when
        // the handler returns.
        val log = File(DiagnosticsLog.logDirectory, "diagnostics.log").readText()
        assertTrue(log, log.contains("[Crash]") && log.contains("boom"))
    }

    @Test
    fun countersMigrationDropsOldCounterRowsOnce() {
        // The relation types are sorted, so the comparison does not depend on row order.
        fun relations() = AppDatabase.getInstance(app).relationDao().getAllRelations().map { it.type }.sorted()
        HeroTestData.store(app, HeroTestData.stubHeroes(2), listOf(
            RelationEntity(heroId = 1, targetId = 2, type = "counter", increaseWinRate = 0.1f),
            RelationEntity(heroId = 1, targetId = 2, type = "synergy", increaseWinRate = 0.2f)))

        // Already done: nothing is dropped.
        app.onCreate()
        assertEquals(listOf("counter", "synergy"), relations())

        // Clearing the flag and setting a sync time makes the next onCreate run the migration
        // again.
        prefs.edit().putBoolean("counters_direction_v2", false).putLong("last_matchups_sync", 5L).commit()
        app.onCreate()
        assertTrue(prefs.getBoolean("counters_direction_v2", false))
        assertNull(prefs.all["last_matchups_sync"])
        // The rows are deleted asynchronously, so the test waits until only the synergy row is
        // left.
        AccountTestSupport.waitUntil("the migration") { relations() == listOf("synergy") }
    }
}
