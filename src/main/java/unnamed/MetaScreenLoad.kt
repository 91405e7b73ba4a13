/*
 * Coroutine code behind the hero meta screen and the settings update flow. downloadHeroIcons
 * fetches hero icons into the cache directory, five at a time, and returns how many changed.
 * loadMeta reads the heroes from Room on the IO dispatcher, shows how long ago the last sync was,
 * and picks the error, empty or filtered view; the sync button's coroutine syncs, restores the
 * button and calls loadMeta again. runInTransaction wraps a suspending block in a Room transaction
 * and counts references on the coroutine's TransactionElement. The update dialog's listener
 * launches checkForUpdates, which downloads the release and hands it to the installer.
 */
package unnamed

import android.content.Context
import android.util.Log
import android.widget.TextView

import com.dewise.assistant.R
import com.quaretro.assistant.MetaActivity
import com.quaretro.assistant.SettingsActivity

import android.content.DialogInterface
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.room.RoomDatabase
import com.quaretro.assistant.data.local.AppDatabase.Companion as AppDatabase
import com.quaretro.assistant.data.local.HeroEntity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import stubs.ui.TransactionElement

import kotlin.coroutines.Continuation
import kotlin.coroutines.coroutineContext

import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * The result comes only from launchIconDownloads incrementing updated; an empty list launches
 * nothing and returns 0.
 */
internal suspend fun DataSyncRepository.downloadHeroIcons(heroes: List<*>): Int {
    val iconDir = File(context.cacheDir, "hero_icons")
    // Creates the folder and any missing parents before any download writes into it.
    if (!iconDir.exists()) iconDir.mkdirs()

    val validators = context.getSharedPreferences("hero_icon_validators", Context.MODE_PRIVATE)

    val builder = OkHttpClient.Builder()
    // Requests time out after 15 seconds.
    builder.callTimeout(15L, TimeUnit.SECONDS)
    // A new client is built on every call and shared by all downloads of that call.
    val httpClient = builder.build()

    // At most five icons are fetched at the same time
    val permits = Semaphore(5)
    // Atomic because concurrent downloads may each increment it.
    val updated = AtomicInteger(0)
    // Returns only after every launched download finishes, so the count read below is final.
    coroutineScope {
        launchIconDownloads(heroes, permits, iconDir, validators, httpClient, updated)
    }
    Log.d("DataSync", "Hero icons: ${updated.get()} updated of ${heroes.size}")
    return updated.get()
}

internal suspend fun MetaActivity.loadMeta() {
    val status = LoadStatus()
    // The Room query runs on the IO dispatcher; execution returns to the caller's dispatcher
    // before the views below are touched.
    val heroes = withContext(Dispatchers.IO) {
        loadHeroes(status)
    }
    // Assigned before the state choice, so the empty check and applyFilters see the new list.
    this.heroes = heroes

    val lastSync = getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        .getLong("last_sync_time", 0L)
    // 0 is the default when no sync time is stored, so it reads as never synced.
    if (lastSync <= 0) {
        tvMetaUpdated.setText(com.dewise.assistant.R.string.meta_updated_never)
    } else {
        // Integer division: 90 minutes gives the hours text with 1, and 3000 minutes gives the
        // days text with 2.
        val minutes = (System.currentTimeMillis() - lastSync) / 60000
        // A clock set back before lastSync gives a negative count, which falls into the first
        // branch and reads as just updated.
        val updatedText = when {
            minutes < 1 -> getString(com.dewise.assistant.R.string.meta_updated_now)
            minutes < 60 -> getString(com.dewise.assistant.R.string.meta_updated_minutes, minutes.toInt())
            minutes < 1440 -> getString(com.dewise.assistant.R.string.meta_updated_hours, (minutes / 60).toInt())
            else -> getString(com.dewise.assistant.R.string.meta_updated_days, (minutes / 1440).toInt())
        }
        tvMetaUpdated.text = updatedText
    }
    // Failure is checked first, so a failed load shows state 15 even when the list is also empty.
    if (status.failed) {
        MetaActivity.updateViewState(this, 15)
    } else if (this.heroes.isEmpty()) {
        MetaActivity.updateViewState(this, 27)
    } else {
        // Only a successful, non-empty load reaches applyFilters.
        applyFilters()
    }
}

internal suspend fun <F> RoomDatabase.runInTransaction(block: suspend () -> F): F {
    // Needs a TransactionElement in the coroutine context; without one, the cast throws before any
    // transaction begins.
    val transaction = coroutineContext[TransactionElement.Key] as TransactionElement
    // Counted before beginTransaction, so the outer finally always balances it, even if begin
    // throws. A negative count means the calls are unbalanced.
    transaction.referenceCount.incrementAndGet()
    try {
        this.beginTransaction()
        try {
            val result = block()
            // Reached only if block returns. If block throws, success is never marked before
            // endTransaction.
            this.setTransactionSuccessful()
            return result
        } finally {
            // Runs whenever begin succeeded; without setTransactionSuccessful, ending rolls back
            // the block's writes.
            this.endTransaction()
        }
    } finally {
        if (transaction.referenceCount.decrementAndGet() < 0) {
            error("Transaction was never started or was already released.")
        }
    }
}

/**
 * Suspends until the download finishes. On success it restores the subtitle and passes the
 * downloaded result to installApk; on failure it shows the error text and installs nothing.
 */
internal suspend fun SettingsActivity.checkForUpdates(version: UpdateInfo, view: TextView) {
    val result = AppUpdater.downloadUpdate(this, version)
    if (result.isSuccess) {
        view.text = getString(R.string.settings_check_updates_subtitle)
        // getOrThrow cannot throw here because isSuccess was checked.
        AppUpdater.installApk(this, result.getOrThrow())
    } else {
        view.text = getString(R.string.settings_check_updates_error)
    }
}

/** Outcome of [loadHeroes]: set when reading the heroes failed, so the screen shows its error state. */
class LoadStatus {
    /**
     * Stays false unless loadHeroes catches an exception.
     */
    @JvmField var failed: Boolean = false
}

/** The heroes from Room; a failure sets [LoadStatus.failed] and gives an empty list. */
internal fun MetaActivity.loadHeroes(status: LoadStatus): List<HeroEntity> = try {
    AppDatabase.getInstance(this).heroDao().getAllHeroes()
} catch (e: Exception) {
    Log.e("MetaActivity", "Failed to load heroes", e)
    status.failed = true
    emptyList()
}

/** The Heroes tab's first load, as MetaActivity.onCreate launches it. */
class MetaLoadCoroutine(
    private val activity: MetaActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs the whole first load as a single suspend call.
     */
    override suspend fun invoke(scope: CoroutineScope) = activity.loadMeta()
}

/**
 * The empty state's sync button (kind 1): syncs the hero data, restores the button and reloads
 * the list, which shows the heroes, or the empty or error state again.
 */
class MetaActivityCoroutine(
    private val activity: MetaActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            withContext(Dispatchers.IO) { DataSyncRepository.syncData(activity) }
        } catch (e: Exception) {
            // Cancellation is rethrown so that leaving the screen stops the coroutine; any other
            // failure is only logged, and the reload below still runs.
            if (e is CancellationException) throw e
            Log.e("MetaActivity", "Sync failed", e)
        }
        // The button and progress bar are restored whether or not the sync succeeded, before
        // loadMeta decides which state to show.
        activity.btnEmptySync.isEnabled = true
        activity.btnEmptySync.setText(R.string.meta_sync_now)
        activity.pbSync.visibility = View.GONE
        activity.loadMeta()
    }
}

/** The update dialog's install button (kind 2): downloads and installs the offered release. */
class DialogClickListener(
    private val activity: SettingsActivity,
    private val update: UpdateInfo,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The subtitle view is looked up at click time and handed to checkForUpdates, which writes
        // the outcome into it.
        val subtitle = activity.findViewById<TextView>(R.id.tvCheckUpdatesSubtitle)
        // lifecycleScope ties the download to the settings screen, so destroying the screen
        // cancels it.
        activity.lifecycleScope.launch { activity.checkForUpdates(update, subtitle) }
    }
}
