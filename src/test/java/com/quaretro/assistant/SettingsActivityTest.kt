/*
 * Exercises SettingsActivity's rows under Robolectric: the language and draft-strategy dialogs,
 * the auto-analysis switch, clearing the cache, the feedback mail, the community and legal links,
 * the version row and the bottom navigation shared with PetActivity and MetaActivity. Tests read
 * and write the app_settings preferences directly. Dialogs are reached through ShadowDialog and
 * started activities through the activity shadow's queue. The hero database is reset around every
 * test and the default locale restored, since both outlive a test.
 */
package com.quaretro.assistant

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import com.dewise.assistant.R
import com.google.android.material.materialswitch.MaterialSwitch
import com.quaretro.assistant.HeroTestData.stubHeroes
import com.quaretro.assistant.data.local.AppDatabase
import com.quaretro.assistant.data.local.AppDatabase.Companion as Databases
import com.quaretro.assistant.data.local.RelationEntity
import java.io.File
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.TelemetryReporter

/** The settings screen's rows, dialogs and bottom navigation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsActivityTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
    /**
     * Saved so tearDown can restore the default locale the language test changes.
     */
    private val defaultLocale = Locale.getDefault()

    init {
        TestEnv.backend() // the secure prefs need the keystore stand-in
    }

    @Before fun setUp() = HeroTestData.resetDatabase()

    @After fun tearDown() {
        HeroTestData.resetDatabase()
        Locale.setDefault(defaultLocale)
    }

    private fun open(): SettingsActivity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    private fun SettingsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun AlertDialog.tapItem(position: Int) {
        // performItemClick on the dialog's list fires its item listener as a tap would; the
        // position also serves as the item id.
        listView.performItemClick(listView, position, position.toLong())
    }

    @Test
    fun languageIsChosenStoredAppliedAndShown() {
        // Nothing stored: the default App applies, the device language when the app has it, else English.
        Locale.setDefault(Locale("fil"))
        // The app offers Filipino, so with nothing stored the row follows a fil device and shows
        // it. German is not offered, so the next screen falls back to English.
        assertEquals(app.getString(R.string.settings_language_fil), open().text(R.id.tvLanguageValue))
        Locale.setDefault(Locale.GERMANY)
        val settings = open()
        assertEquals(app.getString(R.string.settings_language_en), settings.text(R.id.tvLanguageValue))

        settings.findViewById<View>(R.id.rowLanguage).performClick()
        val dialog = latestDialog()
        // English is shown, so row 1 of the list is checked.
        assertEquals(1, dialog.listView.checkedItemPosition)
        // Item 0 stores ru, hands it to AppCompatDelegate as the application locale and closes the
        // dialog.
        dialog.tapItem(0)
        assertEquals("ru", prefs.getString("app_language", null))
        assertEquals("ru", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertFalse(dialog.isShowing)
        // The system applies the app's locale to its configuration (Robolectric's LocaleManager
        // only stores it); the screen opened next speaks Russian.
        RuntimeEnvironment.setQualifiers("+" + AppCompatDelegate.getApplicationLocales().toLanguageTags())
        val russian = open()
        assertEquals(app.getString(R.string.settings_language_ru), russian.text(R.id.tvLanguageValue))
        // A literal Russian string shows that the resources switched, not only the row's label.
        assertEquals("Проверить подписку ещё раз", russian.text(R.id.tvRestoreSubtitle))

        // A stored "tl" is the Filipino entry.
        prefs.edit().putString("app_language", "tl").commit()
        val again = open()
        assertEquals(app.getString(R.string.settings_language_fil), again.text(R.id.tvLanguageValue))
        again.findViewById<View>(R.id.rowLanguage).performClick()
        // Row 2 is the Filipino entry that the stored tl maps to.
        assertEquals(2, latestDialog().listView.checkedItemPosition)
    }

    @Test
    fun draftStrategyIsChosenAndShown() {
        // The stored dominance shows as the early entry, which is row 0 of the dialog below.
        // Tapping row 2 stores late.
        prefs.edit().putString("draft_strategy", "dominance").commit()
        val settings = open()
        val early = app.getString(R.string.settings_strategy_early) + " • " + app.getString(R.string.settings_strategy_early_desc)
        assertEquals(early, settings.text(R.id.tvDraftStrategyValue))

        settings.findViewById<View>(R.id.rowDraftStrategy).performClick()
        val dialog = latestDialog()
        assertEquals(0, dialog.listView.checkedItemPosition)
        dialog.tapItem(2)
        assertEquals("late", prefs.getString("draft_strategy", null))
        val late = app.getString(R.string.settings_strategy_late) + " • " + app.getString(R.string.settings_strategy_late_desc)
        assertEquals(late, settings.text(R.id.tvDraftStrategyValue))
    }

    @Test
    fun autoAnalysisRowFlipsTheSwitchAndTheSetting() {
        val settings = open()
        val switch = settings.findViewById<MaterialSwitch>(R.id.switchAutoAnalysis)
        assertTrue(switch.isChecked) // on when nothing is stored
        // Clicking the row flips the switch and stores the new value. Clicking the switch itself,
        // below, does the same.
        settings.findViewById<View>(R.id.rowAutoAnalysis).performClick()
        assertFalse(switch.isChecked)
        assertFalse(prefs.getBoolean("auto_analysis_enabled", true))
        switch.performClick()
        assertTrue(prefs.getBoolean("auto_analysis_enabled", false))
        // A new screen reads the stored true back.
        assertTrue(open().findViewById<MaterialSwitch>(R.id.switchAutoAnalysis).isChecked)
    }

    @Test
    fun clearCacheDropsSyncedDataButKeepsTheUsersSettings() {
        // Seeds every kind of synced data: heroes and a relation in the database, a cached icon
        // file, its ETag validator and the sync stamps. draft_strategy and the blacklist are user
        // settings that must survive the clear.
        HeroTestData.store(app, stubHeroes(3), listOf(RelationEntity(heroId = 501, targetId = 502, type = "counter", increaseWinRate = 0.04f)))
        val icons = File(app.cacheDir, "hero_icons").apply { mkdirs() }
        File(icons, "Brannoch.png").writeBytes(ByteArray(200))
        app.getSharedPreferences("hero_icon_validators", 0).edit().putString("Brannoch", "\"etag\"").commit()
        val now = System.currentTimeMillis()
        prefs.edit().putLong("last_sync_time", now).putLong("last_sync_attempt", now).putLong("last_matchups_sync", now)
            .putLong("meta_server_cached_at", now).putString("draft_strategy", "late")
            .putStringSet("blacklist_hero_ids", setOf("502")).commit()

        val settings = open()
        assertEquals(app.getString(R.string.settings_sync_updated, app.getString(R.string.settings_sync_just_now)),
            settings.text(R.id.tvSyncSubtitle))
        settings.findViewById<View>(R.id.btnClearCache).performClick()
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Clearing runs after the confirm; idling drains what it posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()

        val db = Databases.getInstance(app)
        assertEquals(0, db.heroDao().count())
        assertTrue(db.relationDao().getAllRelations().isEmpty())
        assertFalse(icons.exists())
        assertTrue(app.getSharedPreferences("hero_icon_validators", 0).all.isEmpty())
        for (stamp in listOf("last_sync_time", "last_sync_attempt", "last_matchups_sync", "meta_server_cached_at")) {
            assertFalse(stamp, prefs.contains(stamp))
        }
        assertEquals("late", prefs.getString("draft_strategy", null))
        assertEquals(setOf("502"), prefs.getStringSet("blacklist_hero_ids", null))
        // With the stamps gone, the sync row reads "never".
        assertEquals(app.getString(R.string.settings_sync_never), settings.text(R.id.tvSyncSubtitle))
        assertEquals(app.getString(R.string.settings_cache_cleared), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun feedbackMailCarriesTheDeviceAndBothReports() {
        val settings = open()
        settings.findViewById<View>(R.id.btnFeedback).performClick()
        val mail = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:" + app.getString(R.string.support_email), mail.dataString)
        assertEquals(app.getString(R.string.settings_feedback_subject, "1.0.3"), mail.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body.contains("Android: " + android.os.Build.VERSION.RELEASE))
        // The body holds both reports, the first reporter's and then the second's, joined by one
        // newline.
        assertTrue(body.contains(TelemetryReporter(app, 0).buildReport() + "\n" + TelemetryReporter(app, 1).buildReport()))

        // No mail app: the address is shown instead.
        shadowOf(app).checkActivities(true)
        settings.findViewById<View>(R.id.btnFeedback).performClick()
        assertEquals(app.getString(R.string.settings_feedback_no_client, app.getString(R.string.support_email)),
            ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun communityLinksOpenInTheBrowser() {
        val settings = open()
        settings.findViewById<View>(R.id.btnSocials).performClick()
        // Item 1 is the Telegram link.
        latestDialog().tapItem(1)
        val view = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(app.getString(R.string.community_telegram_url), view.dataString)

        shadowOf(app).checkActivities(true)
        settings.findViewById<View>(R.id.btnSocials).performClick()
        // With no activity able to open it, item 0 ends in the no-browser toast.
        latestDialog().tapItem(0)
        assertEquals(app.getString(R.string.settings_community_no_browser), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun termsAndPrivacyOpenTheLegalScreen() {
        val settings = open()
        settings.findViewById<View>(R.id.btnPrivacy).performClick()
        val privacy = shadowOf(settings).nextStartedActivity
        assertEquals(LegalActivity::class.java.name, privacy.component?.className)
        assertEquals("privacy", privacy.getStringExtra("DOC_TYPE"))
        settings.findViewById<View>(R.id.btnTerms).performClick()
        val terms = shadowOf(settings).nextStartedActivity
        assertEquals("terms", terms.getStringExtra("DOC_TYPE"))
        // The terms intent is handed to LegalActivity, which takes its title from DOC_TYPE.
        val legal = Robolectric.buildActivity(LegalActivity::class.java, terms).setup().get()
        assertEquals(app.getString(R.string.settings_terms_title), legal.findViewById<TextView>(R.id.tvLegalTitle).text.toString())
    }

    @Test
    fun versionRowShowsTheVersionAndItsLongPressCopiesIt() {
        val settings = open()
        assertEquals("1.0.3 (4)", settings.text(R.id.tvVersionValue))
        // performLongClick returns true only when a long-click listener handled it.
        assertTrue(settings.findViewById<View>(R.id.rowVersion).performLongClick())
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("1.0.3 (4)", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(app.getString(R.string.settings_version_copied), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bottomNavigationHighlightsTheTabAndSwitchesTabs() {
        val settings = open()
        assertTrue(settings.findViewById<View>(R.id.navSettings).isSelected)
        assertFalse(settings.findViewById<View>(R.id.navHeroes).isSelected)
        // Tapping the current tab starts nothing and keeps Settings open.
        settings.findViewById<View>(R.id.navSettings).performClick()
        assertNull(shadowOf(settings).nextStartedActivity)
        assertFalse(settings.isFinishing)

        settings.findViewById<View>(R.id.navHeroes).performClick()
        val heroes = shadowOf(settings).nextStartedActivity
        assertEquals(MetaActivity::class.java.name, heroes.component?.className)
        // Another tab is brought to the front without animation, reusing its activity, and
        // Settings finishes.
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, heroes.flags)
        assertTrue(settings.isFinishing)
        // Signed out, the Profile tab is the sign-in screen.
        val again = open()
        again.findViewById<View>(R.id.navProfile).performClick()
        assertEquals(AuthActivity::class.java.name, shadowOf(again).nextStartedActivity.component?.className)

        // The Pet tab: highlighted, and its own entries lead to the other tabs.
        val pet = Robolectric.buildActivity(PetActivity::class.java).setup().get()
        assertTrue(pet.findViewById<View>(R.id.navPet).isSelected)
        assertFalse(pet.findViewById<View>(R.id.navSettings).isSelected)
        pet.findViewById<View>(R.id.navSettings).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(pet).nextStartedActivity.component?.className)
        val meta = Robolectric.buildActivity(MetaActivity::class.java).setup().get()
        assertTrue(meta.findViewById<View>(R.id.navHeroes).isSelected)
        meta.findViewById<View>(R.id.navPet).performClick()
        assertEquals(PetActivity::class.java.name, shadowOf(meta).nextStartedActivity.component?.className)
    }
}
