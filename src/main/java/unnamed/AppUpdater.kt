package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log

import androidx.core.content.FileProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.File

object AppUpdater {

    @JvmField
    val HASH_PATTERN = Regex("^[a-fA-F0-9]{64}$")

    @JvmStatic
    fun installApk(context: Context, file: File) {
        val uri: Uri = FileProvider.d(context, file)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            // Without this grant the package installer cannot read the file behind the content
            // URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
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
        fetchUpdateApk(version, context)
    }

    @JvmStatic
    fun checkForAppUpdate(
        activity: BaseActivity,
        launcher: ResultLauncher,
    ) {
        val context: Context = activity
        // Lazily creates the shared update-manager component
        val component = synchronized(ye1::class.java) {
            if (ye1.b == null) {
                // Prefers the application context so the cached shared component does not keep
                // this activity alive.
                ye1.b = pf1(c20(activity.applicationContext ?: context, false))
            }
            ye1.b
        }
        val manager = component.b.e() as mf1
        val api = manager.a
        val packageName = manager.b.packageName
        val logger = bg1.e
        val service = api.a
        val task: gv
        if (service == null) {
            // The update service is unavailable: fail the task with error code -9
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                Log.e("PlayCore", rj.c(logger.c, "onError(%d)", arrayOf<Any>(-9)))
            }
            task = gv()
            task.g(r70(-9))
        } else {
            logger.b("requestUpdateInfo(%s)", packageName)
            val completion = l11()
            val request = tf1(api, completion, packageName, completion)
            service.a().post(tf1(service, completion, completion, request))
            task = completion.a
        }
        val listener = SuccessListenerAdapter(1, UpdateInfoHandler(manager, launcher))
        val executor: e5 = m11.a
        (task.c as wv0).e(of1(executor, listener))
        // Delivers the result right away when the task has already completed
        synchronized(task.b) {
            if (!task.a) return
        }
        (task.c as wv0).f(task)
    }
}
