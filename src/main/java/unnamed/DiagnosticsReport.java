/*
 * Builds a plain-text diagnostics report with sections for app settings, device, cached database
 * counts, sync timestamps, the current balance config, two telemetry reports and the tail of the
 * diagnostics log. buildDiagnosticsReport appends every section, in order, to one StringBuilder,
 * using formatTimeAgo and formatWeights for some of the values. diagnosticsFileName gives a
 * timestamped name for a saved report. A database failure is written into the report rather than
 * aborting it. Before reading the previous and current log files, it waits up to two seconds for a
 * task queued on the log executor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.quaretro.assistant.OverlayService;
import com.quaretro.assistant.data.local.AppDatabase;
import com.quaretro.assistant.data.local.HeroEntity;
import com.quaretro.assistant.data.local.RelationEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class DiagnosticsReport {

    /**
     * Returns "никогда" for a zero or negative timestamp. Otherwise it returns the local date-time
     * plus the whole hours elapsed, truncated toward zero: a timestamp 5,400,000 ms before now
     * shows "(1 ч назад)", and a future timestamp yields zero or a negative count.
     */
    public static String formatTimeAgo(long timestamp, long now) {
        if (timestamp <= 0) {
            return "никогда";
        }
        long hoursAgo = (now - timestamp) / 3600000;
        String formatted = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timestamp));
        return formatted + " (" + hoursAgo + " ч назад)";
    }

    /**
     * Runs on the calling thread and reads shared preferences, the database and the log files. It
     * can block for up to two seconds waiting on the log executor.
     */
    public static String buildDiagnosticsReport(Context context) {
        StringBuilder sb = new StringBuilder("==================== SAMPLEAPP: ДИАГНОСТИКА ====================\n");
        long currentTimeMillis = System.currentTimeMillis();
        String collectedAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(currentTimeMillis));
        sb.append("Собрано: ".concat(collectedAt));
        sb.append("\n\n---------------- ПРИЛОЖЕНИЕ ----------------\nВерсия: 1.0.3 (4)\nСборка: release\nПакет: com.sampleapp.assistant\nAPI: https://api.sampleapp.example\n");
        String language = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString("app_language", "ru");
        // A null preference value falls back to "ru", the same as an absent key.
        sb.append("Язык интерфейса: ".concat(language == null ? "ru" : language));
        sb.append('\n');
        sb.append("Оверлей запущен: ".concat(OverlayService.isRunning() ? "да" : "нет"));
        sb.append("\n\n---------------- УСТРОЙСТВО ----------------\n");
        sb.append("Модель: " + Build.MANUFACTURER + ' ' + Build.MODEL);
        sb.append('\n');
        sb.append("Бренд: " + Build.BRAND);
        sb.append('\n');
        sb.append("Оболочка: " + DeviceVendor.getShellName());
        sb.append('\n');
        sb.append("Android: " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")");
        sb.append('\n');
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        sb.append("Экран: ".concat(displayMetrics.widthPixels + "x" + displayMetrics.heightPixels + ", density " + displayMetrics.density));
        sb.append("\n\n---------------- ДАННЫЕ ----------------\nВерсия БД: 31 (миграций нет, смена версии пересоздаёт кеш)\n");
        try {
            AppDatabase database = AppDatabase.Companion.getInstance(context);
            List<HeroEntity> allHeroes = database.heroDao().getAllHeroes();
            List<RelationEntity> allRelations = database.relationDao().getAllRelations();
            sb.append("Героев: " + allHeroes.size());
            sb.append('\n');
            // Counts the heroes with measured stats. The "< 0" test catches an int wrap past
            // Integer.MAX_VALUE, which makes throwCountOverflow throw, so the following "throw
            // null" is never reached.
            int measuredCount = 0;
            if (!allHeroes.isEmpty()) {
                Iterator it = allHeroes.iterator();
                while (it.hasNext()) {
                    if (((HeroEntity) it.next()).getHasMeasuredStats() && (measuredCount = measuredCount + 1) < 0) {
                        CollectionsKt.throwCountOverflow();
                        throw null;
                    }
                }
            }
            sb.append("С замеренной статистикой: " + measuredCount);
            sb.append('\n');
            // The total covers every relation, but only the three exact type strings below are
            // counted. Relations of any other type add to the total only, so the three counts can
            // sum to less than it.
            int relationCount = allRelations.size();
            int counterCount = 0;
            if (!allRelations.isEmpty()) {
                Iterator it2 = allRelations.iterator();
                while (it2.hasNext()) {
                    if (Intrinsics.areEqual(((RelationEntity) it2.next()).getType(), "counter") && (counterCount = counterCount + 1) < 0) {
                        CollectionsKt.throwCountOverflow();
                        throw null;
                    }
                }
            }
            int synergyCount = 0;
            if (!allRelations.isEmpty()) {
                Iterator it3 = allRelations.iterator();
                while (it3.hasNext()) {
                    if (Intrinsics.areEqual(((RelationEntity) it3.next()).getType(), "synergy") && (synergyCount = synergyCount + 1) < 0) {
                        CollectionsKt.throwCountOverflow();
                        throw null;
                    }
                }
            }
            int antiSynergyCount = 0;
            if (!allRelations.isEmpty()) {
                Iterator it4 = allRelations.iterator();
                while (it4.hasNext()) {
                    if (Intrinsics.areEqual(((RelationEntity) it4.next()).getType(), "anti_synergy") && (antiSynergyCount = antiSynergyCount + 1) < 0) {
                        CollectionsKt.throwCountOverflow();
                        throw null;
                    }
                }
            }
            sb.append("Связей: " + relationCount + " (counter " + counterCount + " / synergy " + synergyCount + " / anti_synergy " + antiSynergyCount + ")");
            sb.append('\n');
            // Only relations with a dataConfidence strictly above zero count as coming from the
            // matrix; zero or negative confidence is excluded.
            int fromMatrixCount = 0;
            if (!allRelations.isEmpty()) {
                for (RelationEntity relationEntity : allRelations) {
                    if (relationEntity.getDataConfidence() > 0.0f && (fromMatrixCount = fromMatrixCount + 1) < 0) {
                        CollectionsKt.throwCountOverflow();
                        throw null;
                    }
                }
            }
            sb.append("Из матрицы (известна выборка): " + fromMatrixCount);
            sb.append('\n');
        } catch (Exception e) {
            // Any exception while opening or reading the database replaces the remaining data
            // lines with its class and message, and the report continues with the sync section.
            sb.append("БД прочитать не удалось: " + e.getClass().getSimpleName() + ": " + e.getMessage());
            sb.append('\n');
        }
        // Missing timestamps default to 0, which formatTimeAgo shows as "никогда". A zero
        // cached_at is never flagged as stale.
        SharedPreferences sharedPreferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long lastSyncTime = sharedPreferences.getLong("last_sync_time", 0L);
        long lastSyncAttempt = sharedPreferences.getLong("last_sync_attempt", 0L);
        long lastMatchupsSync = sharedPreferences.getLong("last_matchups_sync", 0L);
        long serverCachedAt = sharedPreferences.getLong("meta_server_cached_at", 0L);
        sb.append("Последняя успешная синхронизация: ".concat(formatTimeAgo(lastSyncTime, now)));
        sb.append('\n');
        sb.append("Последняя попытка: ".concat(formatTimeAgo(lastSyncAttempt, now)));
        sb.append('\n');
        sb.append("Последняя загрузка матчапов: ".concat(formatTimeAgo(lastMatchupsSync, now)));
        sb.append('\n');
        String cachedAtText = formatTimeAgo(serverCachedAt, now);
        // Stays empty when the log directory is null or reading fails, which leads to the "empty
        // log" message.
        String logText = "";
        // Server data older than two days is flagged as stale
        sb.append("Серверный cached_at: " + cachedAtText + ((serverCachedAt > 0 && now - serverCachedAt > 172800000) ? " — УСТАРЕЛО" : ""));
        sb.append("\n\n---------------- КОНФИГ ДВИЖКА ----------------\n");
        StringBuilder sb2 = new StringBuilder("Версия конфига: ");
        // Reading the config into a local once keeps every config line consistent, even if current
        // is replaced while the report is built.
        BalanceConfig balanceConfig2 = BalanceConfig.current;
        sb2.append(balanceConfig2.version);
        sb2.append(", хэш: ");
        String hash = balanceConfig2.hash;
        if (hash == null) {
            hash = "не прислан";
        }
        sb2.append(hash);
        sb.append(sb2.toString());
        sb.append('\n');
        sb.append("Веса early: ".concat(formatWeights(balanceConfig2.early)));
        sb.append('\n');
        sb.append("Веса late: ".concat(formatWeights(balanceConfig2.late)));
        sb.append('\n');
        sb.append("Окно прогресса: " + balanceConfig2.progressStart + ".." + balanceConfig2.progressEnd);
        sb.append('\n');
        // An empty class matchup table is reported as not loaded.
        sb.append("Матчапы классов: ".concat(!ClassMatchupTable.table.isEmpty() ? "загружены с сервера" : "нет, ролевой фолбэк недоступен"));
        sb.append("\n\n---------------- КАЛИБРОВКА РАСПОЗНАВАНИЯ ----------------\n");
        // The calibration and recommendation-quality sections come from two TelemetryReporter
        // instances that differ only in the integer argument.
        sb.append(new TelemetryReporter(context, 0).buildReport());
        sb.append("\n\n---------------- КАЧЕСТВО РЕКОМЕНДАЦИЙ ----------------\n");
        sb.append(new TelemetryReporter(context, 1).buildReport());
        sb.append("\n\n");
        // Give the log executor up to two seconds to run the queued task before reading the files
        CountDownLatch latch = new CountDownLatch(1);
        try {
            DiagnosticsLog.executor.execute(new DispatchRunnable(6, latch));
            // The boolean returned by await is ignored, so after the timeout the report goes on
            // anyway.
            latch.await(2000L, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            // executor no longer accepts tasks; continue without waiting
        } catch (InterruptedException e) {
            // Rethrows the original InterruptedException unchanged, even though the method does
            // not declare it.
            throw sneakyThrow(e);
        }
        sb.append("---------------- ЖУРНАЛ ----------------\n");
        sb.append("Запись: " + (DiagnosticsLog.enabled ? "да" : "нет") + ", подробный аудит: " + (DiagnosticsLog.sessionActive ? "да" : "нет"));
        sb.append('\n');
        // Integer division gives whole kilobytes, rounded down: 1,500 bytes shows as 1 KB.
        sb.append("Размер на диске: " + (DiagnosticsLog.totalLogSize() / 1024) + " КБ");
        sb.append('\n');
        File file = DiagnosticsLog.logDirectory;
        if (file != null) {
            try {
                // The older rotated file is read first, so the joined text keeps the two files in
                // sequence.
                File file2 = new File(file, "diagnostics.prev.log");
                File file3 = new File(file, "diagnostics.log");
                StringBuilder sb3 = new StringBuilder();
                if (file2.exists()) {
                    sb3.append(FilesKt.readText(file2, Charsets.UTF_8));
                }
                if (file3.exists()) {
                    sb3.append(FilesKt.readText(file3, Charsets.UTF_8));
                }
                logText = sb3.toString();
            } catch (Exception e2) {
                // On a read error the partial text is dropped and logText stays empty.
                Log.w("DiagLog", "Не удалось прочитать журнал диагностики", e2);
            }
        }
        // Whitespace-only text also counts as blank.
        if (StringsKt.isBlank(logText)) {
            sb.append("Журнал пуст. Если запись включена, проведите анализ драфта и выгрузите логи снова.\n");
        } else {
            String substring;
            if (logText.length() <= 200000) {
                substring = logText;
            } else {
                // Cut to the last 200000 characters, starting at a line boundary when possible
                int start = logText.length() - 200000;
                // With 250,000 characters, start is 50,000. If the first newline at or after that
                // is at 50,040, the tail starts at 50,041 and has 199,959 characters. If there is
                // no newline, or it is the final character, the cut stays at 50,000, mid-line.
                int newline = StringsKt.indexOf(logText, '\n', start, false);
                if (newline != -1) {
                    int next = newline + 1;
                    if (next < logText.length()) {
                        start = next;
                    }
                }
                substring = logText.substring(start);
            }
            // The "shown tail" header appears only when text was actually cut.
            if (substring.length() < logText.length()) {
                sb.append("Показан хвост: " + substring.length() + " из " + logText.length() + " символов.");
                sb.append('\n');
            }
            sb.append('\n');
            sb.append(substring);
        }
        return sb.toString();
    }

    /**
     * Uses the device's default time zone with one-second resolution, so names sort by time. Two
     * reports made in the same second get the same name.
     */
    public static String diagnosticsFileName(long timestamp) {
        return "sampleapp-diagnostics-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date(timestamp)) + ".txt";
    }

    public static String formatWeights(EngineWeights engineWeights) {
        // Prints all eight weights with three decimals in the US locale, so the decimal separator
        // is a dot whatever the device language.
        return String.format(Locale.US, "meta=%.3f counter=%.3f synergy=%.3f antiDraft=%.3f safety=%.3f personal=%.3f composition=%.3f phase=%.3f", Arrays.copyOf(new Object[]{Double.valueOf(engineWeights.meta), Double.valueOf(engineWeights.counter), Double.valueOf(engineWeights.synergy), Double.valueOf(engineWeights.antiDraft), Double.valueOf(engineWeights.safety), Double.valueOf(engineWeights.personal), Double.valueOf(engineWeights.composition), Double.valueOf(engineWeights.phase)}, 8));
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the compiler asks for no throws declaration.
        // The RuntimeException return type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
