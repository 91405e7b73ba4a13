/*
 * Builds the settings screen. onCreate opens the app_settings preferences and the secure store,
 * fills the status texts, and wires every row. Most rows get a SettingsClickListener made with
 * this activity and a distinct integer code; some rows use other listener classes. prefs,
 * securePrefs and the view fields bound in onCreate are read later by the refresh and sync
 * methods, so those methods need onCreate to have run first. refreshSyncStatus and formatSyncAge
 * turn stored millisecond timestamps into relative-age text with a warning colour. setSyncing dims
 * the cache and restore rows during a sync. checkForUpdates starts a coroutine in the lifecycle
 * scope.
 */
package com.quaretro.assistant;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dewise.assistant.R;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.quaretro.assistant.data.api.AppUpdateInfo;

import java.util.Set;

import unnamed.AppLanguage;
import unnamed.BaseActivity;
import unnamed.CoroutineTask;
import unnamed.DialogClickListener;
import unnamed.NavTargetListener;
import unnamed.SecurePrefsStore;
import unnamed.SettingsClickListener;
import unnamed.SettingsRowClickListener;
import unnamed.SettingsSwitchListener;
import unnamed.UpdateInfo;
import unnamed.VersionLongClickListener;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import kotlin.collections.SetsKt;
import androidx.appcompat.app.AlertDialog;
import kotlin.Pair;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.collections.CollectionsKt;

/**
 * Экран настроек.
 */
public final class SettingsActivity extends BaseActivity {

  /**
   * Read-only set of eight preference key names, built once for the class.
   */
  public static final Set<String> PREF_KEYS =
      SetsKt.setOf(new String[] {
          "agreements_accepted",
          "guest_mode",
          "dew_tour_done",
          "app_language",
          "auto_analysis_enabled",
          "draft_strategy",
          "blacklist_hero_ids",
          "preferred_hero_ids"});

  /**
   * The app_settings preferences, assigned in onCreate; getLanguage and refreshSyncStatus
   * dereference it, so they need onCreate to have run.
   */
  public SharedPreferences prefs;

  /**
   * Holds the auth token; a non-empty token is what makes the account-deletion button visible.
   */
  public SecurePrefsStore securePrefs;
  public TextView tvDraftStrategyValue;

  // --- Данные о кэше и синхронизации ---
  public View rowSync;
  public View rowClearCache;
  public View rowRestore;

  public boolean dataLoaded = false;
  /**
   * Written by setSyncing, together with the progress bar and the dimmed rows.
   */
  public boolean syncing = false;
  public boolean restoring;
  public boolean updateChecking;
  public boolean deleting;

  /**
   * Registered as a field initializer because activity-result launchers must be registered before
   * the activity reaches the started state.
   */
  public final ActivityResultLauncher<IntentSenderRequest> launcher = registerForActivityResult(
          new ActivityResultContracts.StartIntentSenderForResult(),
          result -> {
          });

  /**
   * The version line is always shown. Release notes follow after a blank line only when they are
   * non-null and not blank.
   */
  public final void showUpdateDialog(UpdateInfo update) {
    StringBuilder builder = new StringBuilder();
    AppUpdateInfo info = update.release;
    builder.append(getString(R.string.settings_check_updates_available, info.getVersionName()));
    String notes = info.getNotes();
    if (notes != null && !StringsKt.isBlank(notes)) {
      builder.append("\n\n");
      // Example: notes "Fixes" give the version line, an empty line, then the notes line; notes of
      // only spaces count as blank and add nothing.
      builder.append(getString(R.string.settings_update_notes, info.getNotes()));
    }
    String message = builder.toString();
    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    dialog.setTitle(R.string.settings_check_updates_title);
    dialog.setMessage(message);
    // The positive button passes the whole UpdateInfo to DialogClickListener with code 2; the null
    // negative listener just dismisses the dialog.
    dialog.setPositiveButton(R.string.settings_update_install, new DialogClickListener(this, update, 2));
    dialog.setNegativeButton(R.string.settings_cancel, null);
    dialog.show();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);

    // The same name is reopened in refreshDraftStrategy and for the auto-analysis switch; Android
    // returns one shared instance per file name.
    prefs = getSharedPreferences("app_settings", MODE_PRIVATE);
    securePrefs = new SecurePrefsStore(this);

    // Кнопка "Назад"
    View btnBack = findViewById(R.id.btnSettingsBack);
    btnBack.setOnClickListener(
            new SettingsClickListener(this, 0));

    rowSync = findViewById(R.id.btnUpdateApi);
    rowClearCache = findViewById(R.id.btnClearCache);
    rowRestore = findViewById(R.id.btnRestorePurchases);
    // Bound before refreshSyncStatus, which writes into tvSyncSubtitle and pbSync's row state;
    // calling it earlier would hit a null field.
    tvSyncSubtitle = findViewById(R.id.tvSyncSubtitle);
    pbSync = findViewById(R.id.pbSync);

    refreshSyncStatus();
    rowSync.setOnClickListener(
            new SettingsClickListener(this, 10));
    rowClearCache.setOnClickListener(
            new SettingsClickListener(this, 11));
    rowRestore.setOnClickListener(
            new SettingsClickListener(this, 12));

    /* Стратегия драфта */
    tvDraftStrategyValue = findViewById(R.id.tvDraftStrategyValue);
    // Needs tvDraftStrategyValue, bound just above.
    refreshDraftStrategy();
    View rowDraftStrategy = findViewById(R.id.rowDraftStrategy);
    rowDraftStrategy.setOnClickListener(
            new SettingsClickListener(this, 7));

    /* Пулы героев */
    findViewById(R.id.rowHeroPools)
            .setOnClickListener(
                    new SettingsClickListener(this, 8));

    /* Язык */
    TextView tvLanguageValue = findViewById(R.id.tvLanguageValue);
    String currentLang = getLanguage();
    // Maps the stored code to a label: "en" to English, "fil" and "tl" both to Filipino, and any
    // other value to Russian.
    tvLanguageValue.setText(
        switch (currentLang) {
          case "en" -> getString(R.string.settings_language_en);
          case "fil", "tl" -> getString(R.string.settings_language_fil);
          default -> getString(R.string.settings_language_ru);
        });
    View rowLanguage = findViewById(R.id.rowLanguage);
    rowLanguage.setOnClickListener(
            new SettingsClickListener(this, 1));

    /* Обратная связь и соцсети */
    View btnFeedback = findViewById(R.id.btnFeedback);
    btnFeedback.setOnClickListener(
            new SettingsClickListener(this, 2));
    View btnSocials = findViewById(R.id.btnSocials);
    btnSocials.setOnClickListener(
            new SettingsClickListener(this, 3));

    /* Плитка быстрых настроек (если есть на экране) */
    View rowQuickSettings = findViewById(R.id.rowQuickSettingsTile);
    // findViewById returns null when the layout has no such row, so the listener is attached only
    // if the row exists.
    if (rowQuickSettings != null) {
      rowQuickSettings.setOnClickListener(
              new SettingsClickListener(this, 4));
    }

    /* Авто-анализ драфта (переключатель может отсутствовать в зависимости от layout) */
    MaterialSwitch switchAutoAnalysis = findViewById(R.id.switchAutoAnalysis);
    if (switchAutoAnalysis != null) {
      SharedPreferences settings = getSharedPreferences("app_settings", MODE_PRIVATE);
      // The switch starts on when auto_analysis_enabled has never been written.
      switchAutoAnalysis.setChecked(settings.getBoolean("auto_analysis_enabled", true));
    }
    View rowAutoAnalysis = findViewById(R.id.rowAutoAnalysis);
    if (rowAutoAnalysis != null) {
      // The switch is passed along and may be null when the layout lacks it;
      // SettingsRowClickListener codes are separate from SettingsClickListener codes.
      rowAutoAnalysis.setOnClickListener(
              new SettingsRowClickListener(this, 5, switchAutoAnalysis));
    }
    if (switchAutoAnalysis != null) {
      // Attached after setChecked, so the initial state does not fire the change listener.
      switchAutoAnalysis.setOnCheckedChangeListener(
              new SettingsSwitchListener(this, 1));
    }

    /* Разделы с политикой и правилами использования */
    findViewById(R.id.btnPrivacy).setOnClickListener(
            new SettingsClickListener(this, 5));
    findViewById(R.id.btnTerms).setOnClickListener(
            new SettingsClickListener(this, 6));

    /* Версия приложения */
    TextView tvVersion = findViewById(R.id.tvVersionValue);
    String versionName = "1.0.3";
    int versionCode = 4;
    tvVersion.setText(getString(R.string.settings_version_value, versionName, versionCode));

    View rowVersion = findViewById(R.id.rowVersion);
    rowVersion.setOnLongClickListener(new VersionLongClickListener(this));

    /* Проверка обновлений */
    View rowCheckUpdates = findViewById(R.id.rowCheckUpdates);
    rowCheckUpdates.setOnClickListener(
            new SettingsClickListener(this, 13));

    /* Кнопки обновлений */
    findViewById(R.id.btnDownloadApk).setOnClickListener(
            new SettingsClickListener(this, 14));
    findViewById(R.id.btnUpdateGooglePlay).setOnClickListener(
            new SettingsClickListener(this, 15));

    /* Logout кнопка */
    findViewById(R.id.btnLogout).setOnClickListener(
            new SettingsClickListener(this, 9));

    /* Удаление аккаунта (показываем только авторизованным) */
    View btnDeleteAccount = findViewById(R.id.btnDeleteAccount);
    String authToken = securePrefs.getAuthToken();
    // The button is shown and wired only when a non-empty token exists; otherwise GONE removes it
    // from the layout and no listener is set.
    if (authToken != null && !authToken.isEmpty()) {
      btnDeleteAccount.setVisibility(View.VISIBLE);
      btnDeleteAccount.setOnClickListener(
              new SettingsRowClickListener(this, 6, btnDeleteAccount));
    } else {
      btnDeleteAccount.setVisibility(View.GONE);
    }

    // Нижнее меню: Герои / Пет / Профиль / Настройки
    View navHeroesSettings = findViewById(R.id.navHeroes);
    if (navHeroesSettings != null) {
      navHeroesSettings.setOnClickListener(
              new SettingsClickListener(this, 16));
    }
    View navPetSettings = findViewById(R.id.navPet);
    if (navPetSettings != null) {
      navPetSettings.setOnClickListener(
              new SettingsClickListener(this, 17));
    }
    View navProfileSettings = findViewById(R.id.navProfile);
    if (navProfileSettings != null) {
      navProfileSettings.setOnClickListener(
              new SettingsClickListener(this, 18));
    }
    View navSettings = findViewById(R.id.navSettings);
    if (navSettings != null) {
      // The settings tab gets NavTargetListener(3) instead of a SettingsClickListener code like
      // the other three tabs.
      navSettings.setOnClickListener(
              new NavTargetListener(3));
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Runs on every return to the foreground, not only on creation, so the settings tab is
    // re-highlighted each time.
    setActiveNav(R.id.navSettings);
  }

  public final void checkForUpdates() {
    updateChecking = true;
    final TextView subtitle = findViewById(R.id.tvCheckUpdatesSubtitle);
    subtitle.setText(getString(R.string.settings_check_updates_running));
    // The lifecycle scope cancels the coroutine when the activity is destroyed; CoroutineTask
    // receives the subtitle view and this activity.
    BuildersKt.launch(
        LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineTask(subtitle, this, null, 10));
  }

  public final String getLanguage() {
    // Nothing stored: the same default App applies at start (the device's if supported, else "en").
    String lang = prefs.getString("app_language", AppLanguage.deviceDefault());
    // getString returns the default when the key is absent, so null here means a stored null or a
    // null device default; the screen then shows Russian.
    if (lang == null) {
      return "ru";
    }
    return lang;
  }

  /** Human-readable sync age: "X минут / ч / дн. назад" */
  public final String formatSyncAge(long lastSyncMs) {
    // Clamped at zero, so a timestamp in the future reads as just now instead of a negative age.
    long diff = Math.max(0L, System.currentTimeMillis() - lastSyncMs);
    // Integer division floors each unit. A 90-minute diff gives minutes 90, hours 1 and days 0, so
    // the hours branch shows 1.
    long minutes = diff / (60 * 1000);
    long hours   = diff / (60 * 60 * 1000);
    long days    = diff / (24 * 60 * 60 * 1000);
    if (minutes < 1) {
      return getString(R.string.settings_sync_just_now);
    } else if (hours < 1) {
      // The count is passed twice: once to pick the plural form and once to fill in the number.
      return getResources().getQuantityString(
              R.plurals.settings_sync_minutes_ago, (int) minutes, (int) minutes);
    } else if (days < 1) {
      return getResources().getQuantityString(
              R.plurals.settings_sync_hours_ago, (int) hours, (int) hours);
    } else {
      return getResources().getQuantityString(
              R.plurals.settings_sync_days_ago, (int) days, (int) days);
    }
  }

  public TextView tvSyncSubtitle;
  public ProgressBar pbSync;

  // ─── Draft Strategy ─────────────────────────────────────────────────────────

  public final void refreshDraftStrategy() {
    // This local shadows the field but opens the same app_settings file.
    SharedPreferences prefs = getSharedPreferences("app_settings", MODE_PRIVATE);
    String raw = prefs.getString("draft_strategy", "balance");
    if (raw == null) raw = "balance";
    // A stored "dominance" shows the early-strategy label.
    if ("dominance".equals(raw)) raw = "early";
    Pair<Integer, Integer> info = switch (raw) {
      case "balance" ->
          new Pair<>(R.string.settings_strategy_balance, R.string.settings_strategy_balance_desc);
      case "early" ->
          new Pair<>(R.string.settings_strategy_early, R.string.settings_strategy_early_desc);
      case "late" ->
          new Pair<>(R.string.settings_strategy_late, R.string.settings_strategy_late_desc);
      // Unknown values show balance, the same as a missing key.
      default ->
          new Pair<>(R.string.settings_strategy_balance, R.string.settings_strategy_balance_desc);
    };
    // The pair's first and second hold string resource ids. The title and description are joined with " • ".
    String text = getString(info.getFirst()) + " • "
        + getString(info.getSecond());
    // Example: "late" shows the late title, then " • ", then the late description.
    tvDraftStrategyValue.setText(text);
  }

  // ─── Refresh sync status ───────────────────────────────────────────────

  public final void refreshSyncStatus() {
    long lastSync = prefs.getLong("last_sync_time", 0L);
    // Zero or negative means never synced: amber never-synced text and no age.
    if (lastSync <= 0) {
      tvSyncSubtitle.setText(R.string.settings_sync_never);
      tvSyncSubtitle.setTextColor(0xFFFFC107);
      return;
    }

    String syncAge = formatSyncAge(lastSync);

    // Показать время обновления серверных данных отдельно, если они устарели более чем на 48 ч
    long serverCachedAt = prefs.getLong("meta_server_cached_at", 0L);
    long nowMs = System.currentTimeMillis();
    // Stale only when the server timestamp is set and older than 48 h (172,800,000 ms). Example:
    // cached 50 h ago with a sync 5 minutes ago shows both ages in amber.
    boolean serverStale = serverCachedAt > 0 && (nowMs - serverCachedAt) > (48L * 60 * 60 * 1000);

    if (serverStale) {
      String serverAge = formatSyncAge(serverCachedAt);
      tvSyncSubtitle.setText(
          getString(R.string.settings_sync_server_stale, syncAge, serverAge));
      tvSyncSubtitle.setTextColor(0xFFFFC107); // предупреждающий оранжевый
    } else {
      tvSyncSubtitle.setText(getString(R.string.settings_sync_updated, syncAge));
      tvSyncSubtitle.setTextColor(0xFF8899AA);
    }
  }

  // ─── Set syncing state (disables rows with loading indicator) ──────────

  public final void setSyncing(boolean enabled) {
    syncing = enabled;
    // GONE rather than INVISIBLE, so the idle progress bar takes no space.
    pbSync.setVisibility(enabled ? View.VISIBLE : View.GONE);
    // Блокируем clearCache и restorePurchases пока идёт синхронизация
    for (View v : CollectionsKt.listOf(new View[] {rowClearCache, rowRestore})) {
      // Half alpha marks the blocked rows; the sync row itself is left clickable.
      v.setClickable(!enabled);
      v.setAlpha(enabled ? 0.5f : 1.0f);
    }
  }

  public final void showToast(String msg) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
  }
}
