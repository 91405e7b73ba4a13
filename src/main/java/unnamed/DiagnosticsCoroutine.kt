package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.dewise.assistant.BuildConfig
import com.dewise.assistant.R
import com.quaretro.assistant.MainActivity
import kotlin.coroutines.Continuation
import unnamed.collectDiagnostics as shareDiagnostics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.runBackgroundSync() {
    // A thrown sync error is logged and passed on as null, so handleSyncResult still runs.
    val syncResult = try {
        DataSyncRepository.syncData(this)
    } catch (e: Exception) {
        Log.w("MainActivity", "Фоновая синхронизация не удалась", e)
        null
    }
    // handleSyncResult always runs on the main thread.
    withContext(Dispatchers.Main) {
        handleSyncResult(syncResult)
    }
}

/**
 * Проверяет наличие обновления и, если оно есть, показывает диалог
 * с версией, примечаниями к выпуску и кнопками «Установить» и «Отмена».
 */
suspend fun MainActivity.showUpdateDialog() {
    // The check runs on IO, and the dialog is built after returning to the caller's dispatcher.
    when (val result = withContext(Dispatchers.IO) { fetchAppUpdate() }) {
        is UpdateAvailable -> {
            val update = result.info
            val info = update.release
            val message = StringBuilder()
            message.append(getString(R.string.settings_check_updates_available, info.versionName))
            val notes = info.notes
            // Null or whitespace-only notes add no extra paragraph.
            if (notes != null && !notes.isBlank()) {
                message.append("\n\n")
                message.append(getString(R.string.settings_update_notes, info.notes))
            }
            AlertDialog.Builder(this)
                .setTitle(R.string.settings_check_updates_title)
                .setMessage(message.toString())
                .setPositiveButton(R.string.settings_update_install) { _, _ -> installUpdate(update) }
                .setNegativeButton(R.string.settings_cancel, null)
                .show()
        }
        // Both outcomes end silently, with no dialog.
        NoUpdate, UpdateUnavailable -> Unit
    }
}

suspend fun MainActivity.initEmoji() {
    val task = EmojiInitTask(this, 10)
    withContext(Dispatchers.IO) {
        task.run()
    }
}

/**
 * Сохраняет диагностический отчёт через [saveDiagnosticsResult]
 * (различая успех, нехватку доступа к хранилищу и ошибку записи)
 * и сообщает пользователю результат длинным тостом.
 */
suspend fun MainActivity.saveDiagnostics() {
    when (val result = withContext(Dispatchers.IO) { saveDiagnosticsResult(this@saveDiagnostics) }) {
        is SaveSuccess ->
            Toast.makeText(this, getString(R.string.diag_saved, result.path), Toast.LENGTH_LONG).show()
        is SaveNeedsStorage -> Toast.makeText(this, R.string.diag_needs_storage, Toast.LENGTH_LONG).show()
        is SaveFailure -> {
            Log.e("MainActivity", "Не удалось сохранить диагностику: ${result.message}")
            Toast.makeText(this, getString(R.string.diag_failed, result.message), Toast.LENGTH_LONG).show()
        }
    }
}

/**
 * Собирает диагностический отчёт через [exportDiagnosticsFile]
 * и отдаёт файл системному шарингу через [FileProvider].
 */
suspend fun MainActivity.collectDiagnostics() {
    // A build failure shows the exception class name, not its message, and stops before sharing.
    val file = try {
        withContext(Dispatchers.IO) { exportDiagnosticsFile(this@collectDiagnostics) }
    } catch (e: Exception) {
        Log.e("MainActivity", "Не удалось собрать диагностику", e)
        Toast.makeText(this, getString(R.string.diag_failed, e.javaClass.simpleName), Toast.LENGTH_LONG).show()
        return
    }

    try {
        // FileProvider throws IllegalArgumentException unless a provider with this authority
        // covers the file.
        val uri = FileProvider.getUriForFile(this, BuildConfig.APPLICATION_ID + ".fileprovider", file)
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_SUBJECT, file.name)
            // Получателю разрешено прочитать файл по этому URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // An ActivityNotFoundException from starting the chooser is reported by a toast.
        startActivity(Intent.createChooser(send, null))
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(this, R.string.diag_no_app, Toast.LENGTH_LONG).show()
    }
}

/**
 * The coroutine MainActivity launches by kind, one kind per function of this file: 0 the
 * background sync, 1 the update check, 2 the emoji warm-up, 3 saving the diagnostics report, 4
 * sharing it.
 */
class DiagnosticsCoroutine(
    private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> activity.runBackgroundSync()
            1 -> activity.showUpdateDialog()
            2 -> activity.initEmoji()
            3 -> activity.saveDiagnostics()
            // The member collectDiagnostics() (permission check) shadows this file's extension.
            else -> activity.shareDiagnostics()
        }
    }
}
