/*
 * Models the update check's three outcomes as a sealed interface, so a when over them can be
 * exhaustive. It also fetches the APK of an offered release. fetchUpdateApk runs the download body
 * inside coroutineScope and maps its untyped return value into a Result.
 */
package unnamed

import android.content.Context
import com.quaretro.assistant.data.api.AppUpdateInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import java.io.File

/** Outcome of the own-server update check ([fetchAppUpdate]). */
sealed interface UpdateCheckResult

/** A newer, well-formed release: HTTPS APK link and a SHA-256 to check the download against. */
class UpdateAvailable(@JvmField val info: UpdateInfo) : UpdateCheckResult

/** The server answered and has nothing newer (or nothing usable). */
object NoUpdate : UpdateCheckResult

/** The check itself failed: no answer, an error status or an empty body. */
object UpdateUnavailable : UpdateCheckResult

/** The release an update offer is about. */
class UpdateInfo(@JvmField val release: AppUpdateInfo)

/**
 * Downloads and checks the APK of [version] into cache/app_updates; the body is
 * [ApkDownloadCoroutine]'s download kind, which hands back the file or the failure.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun fetchUpdateApk(version: UpdateInfo, context: Context): Result<File> = coroutineScope {
    /**
     * The body must return the File on success and the Throwable otherwise; an exception thrown by
     * the body propagates out of coroutineScope instead of becoming a failure Result.
     */
    val download = ApkDownloadCoroutine(version, context, null) as suspend CoroutineScope.() -> Any?
    when (val outcome = download()) {
        is File -> Result.success(outcome)
        else -> Result.failure(outcome as Throwable)
    }
}
