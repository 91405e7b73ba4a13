/*
 * Prepares process-wide state once, before any screen opens. It points the diagnostics log at a
 * files subdirectory and takes its switches from "app_settings". It wraps the existing crash
 * handler, sets up network auth with a secure store, and loads engine tuning and the matchup table
 * from their own preference files, with fallbacks. It then runs two version-driven resets of the
 * matchup sync timestamp, the second of which also starts a background migration. Last, it applies
 * the app language.
 */
package com.quaretro.assistant;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.quaretro.assistant.data.api.RetrofitClient;
import com.quaretro.assistant.data.local.AppDatabaseKt;

import java.io.File;
import java.util.Map;

import unnamed.EngineTuningLoader;
import kotlinx.coroutines.CoroutineStart;
import java.util.Collections;
import androidx.core.os.LocaleListCompat;
import unnamed.BalanceConfig;
import androidx.appcompat.app.AppCompatDelegate;
import unnamed.SecurePrefsStore;
import kotlinx.coroutines.Dispatchers;
import unnamed.ClassMatchupTable;
import unnamed.Formatter;
import unnamed.CountersDirectionMigration;
import unnamed.CrashHandler;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import unnamed.DiagnosticsLog;

import kotlin.coroutines.EmptyCoroutineContext;

// Application-класс: инициализация до первой Activity.
// Диагностика и обработчик крашей ставятся первыми.
public final class App extends Application {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Диагностика — первым делом до всего остального.
        Context applicationContext = getApplicationContext();
        // The directory lives under internal storage; mkdirs creates it when it is missing and
        // does nothing when it already exists.
        File diagnosticsDir = new File(applicationContext.getFilesDir(), "diagnostics");
        diagnosticsDir.mkdirs();
        DiagnosticsLog.logDirectory = diagnosticsDir;
        SharedPreferences diagPrefs = applicationContext.getSharedPreferences("app_settings", MODE_PRIVATE);
        // Logging is on by default; the "diag_log_verbose" key, off by default, drives
        // sessionActive.
        DiagnosticsLog.enabled = diagPrefs.getBoolean("diag_log_enabled", true);
        DiagnosticsLog.sessionActive = diagPrefs.getBoolean("diag_log_verbose", false);
        // The current default handler must be read before it is replaced, or CrashHandler would
        // receive itself instead of the previous handler.
        Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(previousHandler));

        DiagnosticsLog.auditSink = new Formatter(0);
        RetrofitClient.INSTANCE.setupAuth(new SecurePrefsStore(App.this));
        // Сохранённые настройки движка и таблица матчапов, иначе значения по умолчанию
        BalanceConfig actualBalance = EngineTuningLoader.parse(BalanceConfig.defaults,
                getApplicationContext().getSharedPreferences("engine_tuning", MODE_PRIVATE).getString("payload", null));
        // A null parse result, for example when no "payload" key was ever saved, selects
        // BalanceConfig.fallback rather than leaving current unset.
        BalanceConfig.current = actualBalance != null ? actualBalance : BalanceConfig.fallback;
        Map loadedMatchups = ClassMatchupTable.parse(
                getApplicationContext().getSharedPreferences("role_matchups", MODE_PRIVATE).getString("payload", null));
        // A null parse result falls back to an empty map, so readers of matchups never see null.
        ClassMatchupTable.matchups = loadedMatchups != null ? loadedMatchups : Collections.emptyMap();

        // При смене версии БД сбрасываем время синхронизации матчапов.
        int expectedDbVersion = AppDatabaseKt.DB_VERSION;
        android.content.SharedPreferences appPrefs = getSharedPreferences("app_settings", MODE_PRIVATE);
        // The default of 0 makes a fresh install count as a version change, unless DB_VERSION is
        // itself 0.
        int currentDbVersion = appPrefs.getInt("last_db_version", 0);
        // Example: stored 3 and DB_VERSION 4 removes "last_matchups_sync", stores 4, and logs "3
        // -> 4".
        if (currentDbVersion != expectedDbVersion) {
            appPrefs.edit()
                    .remove("last_matchups_sync")
                    .putInt("last_db_version", expectedDbVersion)
                    .apply();
            android.util.Log.i("AppMigration", "Версия БД " + currentDbVersion + " -> " + expectedDbVersion + ", TTL матчапов сброшен");
        }

        // Одноразовая миграция направления контрпиков.
        if (!appPrefs.getBoolean("counters_direction_v2", false)) {
            // The migration runs on the IO dispatcher in a scope of its own. The flag below is
            // written straight after the launch, without waiting for the coroutine to finish.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CountersDirectionMigration(App.this, null));
            appPrefs.edit()
                    .remove("last_matchups_sync")
                    .putBoolean("counters_direction_v2", true)
                    .apply();
            android.util.Log.i("AppMigration", "TTL матчапов сброшен для обновления направления контрпиков");
        }

        // Язык приложения: сохранённый выбор, иначе язык устройства,
        // если он поддерживается, иначе английский.
        String lang = appPrefs.getString("app_language", null);
        // A saved choice always wins. Only when none is saved is the device language mapped.
        if (lang == null) {
            // Филиппинский: проверяем оба кода, fil и tl
            String deviceLang = java.util.Locale.getDefault().getLanguage();
            String fallbackLang = "en";
            if (deviceLang != null) {
                // Device "tl" or "fil" maps to "fil", and "ru" to "ru". Anything else, such as
                // "de", keeps the "en" fallback.
                switch (deviceLang) {
                    case "ru": {
                        fallbackLang = "ru";
                    }
                    break;
                    case "fil":
                    case "tl": {
                        fallbackLang = "fil";
                    }
                    break;
                }
            }
            lang = fallbackLang;
        }
        // The single tag is applied through AppCompat, so it becomes the locale for the whole app.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(lang));
    }
}
