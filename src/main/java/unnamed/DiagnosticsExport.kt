/*
 * Turns the diagnostics report into a file in two ways. exportDiagnosticsFile writes it into
 * app-private storage and returns the File. saveDiagnosticsResult puts it into the shared
 * Downloads folder and reports the outcome as one of the three SaveResult types. Both functions
 * build the report text and the time-stamped name through DiagnosticsReport at call time, so each
 * call produces a fresh file. saveDiagnosticsResult turns any exception into SaveFailure and never
 * throws.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/** Outcome of saving the diagnostics report to the public Downloads folder. */
sealed interface SaveResult

class SaveSuccess(val path: String) : SaveResult

/** Below API 29 the public folder needs the storage permission, which is not granted. */
object SaveNeedsStorage : SaveResult

class SaveFailure(val message: String) : SaveResult

/** Writes the report ([DiagnosticsReport]) into files/diagnostics, for sharing through FileProvider. */
fun exportDiagnosticsFile(context: Context): File {
    val dir = File(context.filesDir, "diagnostics")
    // mkdirs returns false when the folder already exists and its result is ignored; a real
    // failure surfaces as an exception from writeText.
    dir.mkdirs()
    val file = File(dir, DiagnosticsReport.diagnosticsFileName(System.currentTimeMillis()))
    file.writeText(DiagnosticsReport.buildDiagnosticsReport(context))
    return file
}

/** Saves the report into Downloads: MediaStore from API 29, the public folder before that. */
fun saveDiagnosticsResult(context: Context): SaveResult = try {
    val report = DiagnosticsReport.buildDiagnosticsReport(context)
    val name = DiagnosticsReport.diagnosticsFileName(System.currentTimeMillis())
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, "text/plain")
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
        }
        val uri = context.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
            ?: throw IllegalStateException("MediaStore insert failed")
        // use closes the stream even when write throws. A null stream fails at the !! and ends in
        // SaveFailure.
        context.contentResolver.openOutputStream(uri)!!.use { it.write(report.toByteArray()) }
        SaveSuccess(Environment.DIRECTORY_DOWNLOADS + "/" + name)
    } else if (context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        SaveNeedsStorage
    } else {
        @Suppress("DEPRECATION")
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name)
        file.writeText(report)
        SaveSuccess(file.path)
    }
} catch (e: Exception) {
    // Falls back to the exception's class name when it has no message, so the failure text is
    // never null.
    SaveFailure(e.message ?: e.javaClass.simpleName)
}
