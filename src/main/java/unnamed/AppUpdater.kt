/*
 * Provides two update paths: a sideloaded APK install and a Google Play in-app update check. The
 * sideload path runs fetchUpdateApk on the IO dispatcher through downloadUpdate, whose File result
 * can be passed to installApk. installApk opens that file through a FileProvider content URI, and
 * openUnknownSourcesSettings opens the screen where the user lets this app install packages. The
 * Play path calls managerFor on every check, so tests can swap the manager before calling
 * checkForAppUpdate.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log

import androidx.core.content.FileProvider
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.dewise.assistant.BuildConfig
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.File

object AppUpdater {

    @JvmField
    val HASH_PATTERN = Regex("^[a-fA-F0-9]{64}$")

    @JvmStatic
    fun installApk(context: Context, file: File) {
        // The authority must match a FileProvider declared under the application ID with this
        // suffix. The library throws if the file lies outside that provider's configured paths.
        val uri: Uri = FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".fileprovider", file)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            // Without this grant the package installer cannot read the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // No new-task flag is set, so the context should be an Activity.
        context.startActivity(intent)
    }

    @JvmStatic
    fun openUnknownSourcesSettings(activity: Activity) {
        val intent = Intent(
            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
            Uri.parse("package:${activity.packageName}"),
        )
        activity.startActivity(intent)
    }

    suspend fun downloadUpdate(
        context: Context,
        version: UpdateInfo,
    ): Result<File> = withContext(Dispatchers.IO) {
        // The Result is passed through as is, so download failures reach the caller as a failed
        // Result instead of being thrown.
        fetchUpdateApk(version, context)
    }

    /** Where checkForAppUpdate gets its Play manager; tests hand in the library's FakeAppUpdateManager. */
    @JvmField
    var managerFor: (Context) -> AppUpdateManager = { AppUpdateManagerFactory.create(it) }

    @JvmStatic
    fun checkForAppUpdate(
        activity: BaseActivity,
        launcher: ActivityResultLauncher<IntentSenderRequest>,
    ) {
        val context: Context = activity
        // Prefers the application context so the update manager does not keep this activity alive.
        val manager = managerFor(activity.applicationContext ?: context)
        // The query runs asynchronously, and only its success callback is handled here.
        manager.appUpdateInfo.addOnSuccessListener { info ->
            // Only an available update starts the Play flow; the result goes to the launcher.
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // IMMEDIATE asks Play for the blocking update flow, in which the user cannot keep
                // using the app until it finishes.
                manager.startUpdateFlowForResult(info, launcher, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))
            }
        }
    }
}
