/*
 * Runs the repository sync off the main thread, logs its counts, and records sync timestamps in
 * the "app_settings" preferences. When portraits changed, it asks a live overlay service's
 * classifier to reload its references. The returned SyncResult mixes the local hero count with the
 * match, relation and portrait counts from the sync.
 */
package unnamed

import android.content.Context
import android.util.Log
import androidx.core.content.edit
import com.quaretro.assistant.OverlayService
import com.quaretro.assistant.data.local.AppDatabase.Companion as AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DataSyncHelper {
    suspend fun syncData(context: Context): SyncResult {
        val repository = DataSyncRepository(context)

        // Running sync on Dispatchers.IO lets callers invoke syncData from the main thread;
        // syncData suspends until the sync finishes.
        val result = withContext(Dispatchers.IO) {
            repository.sync()
        }

        Log.d(
            "DataSync",
            "Итог синхронизации: героев ${result.heroes}, матчапы ${result.matches}, отношений ${result.relations}"
        )
        DiagnosticsLog.log("Sync", "героев ${result.heroes}, матчапы ${result.matches}, связей ${result.relations}")

        // Количество героев берётся из локальной базы, а не из ответа синхронизации.
        val size = AppDatabase.getInstance(context).heroDao().getAllHeroes().size

        // Фиксируем время только при реальном локальном каталоге. Если база
        // по-прежнему пуста, не создаётся ложный "успешный" статус.
        val prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        // The attempt time is written on every call that gets past the sync, whether or not any
        // heroes were stored.
        prefs.edit { putLong("last_sync_attempt", System.currentTimeMillis()) }
        if (size > 0) {
            prefs.edit { putLong("last_sync_time", System.currentTimeMillis()) }
        } else {
            Log.w("DataSync", "База пуста после синхронизации — отметка успеха не записана")
        }

        // Если портреты обновились, эталоны распознавания нужно перечитать.
        if (result.portraits > 0) {
            Log.d(
                "DataSync",
                "Портретов обновлено ${result.portraits} — эталоны надо перечитать"
            )
            // If no service instance is alive, nothing is reloaded; otherwise the reload runs in
            // the service's processingScope, so syncData returns without waiting for it.
            OverlayService.instanceRef?.get()?.let { svc ->
                val repo = svc.classifier
                if (repo != null) {
                    svc.processingScope.launch(Dispatchers.IO) {
                        repo.reloadReferences()
                    }
                }
            }
        }

        // For example, if the database holds 120 heroes, the result reports 120 whatever the sync
        // itself counted.
        return SyncResult(
            size,
            result.matches,
            result.relations,
            result.portraits
        )
    }
}
