package unnamed

import com.dewise.assistant.R
import com.quaretro.assistant.SettingsActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.MatchSummary as SyncStatus

/** Runs the data sync from the settings screen and shows its outcome there. */
class SettingsSyncJob(private val activity: SettingsActivity) : suspend (CoroutineScope) -> Unit {
    /** The form SettingsClickListener launches (kind 1, the sync row). */
    constructor(
        activity: SettingsActivity,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
        @Suppress("UNUSED_PARAMETER") kind: Int,
    ) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val result = try {
            withContext(Dispatchers.IO) { DataSyncRepository.syncData(activity) }
        } catch (e: Exception) {
            // A screen left during the sync cancels the job: nothing is shown there.
            if (e is CancellationException) throw e
            null
        }

        // This is cleared before branching, so the indicator stops on every outcome shown here.
        activity.setSyncing(false)
        if (result != null && result.heroes > 0) {
            val message = activity.getString(
                when (result.matches) {
                    SyncStatus.UPDATED -> R.string.settings_sync_done_matchups
                    SyncStatus.INCOMPLETE -> R.string.settings_sync_done_matchups_incomplete
                    SyncStatus.FAILED -> R.string.settings_sync_done_matchups_failed
                },
            )
            activity.showToast(message)
            activity.refreshSyncStatus()
        } else {
            activity.showToast(activity.getString(R.string.settings_sync_network_error))
            activity.tvSyncSubtitle.setText(R.string.settings_sync_failed)
            // The colour is an ARGB Long literal, so it is converted to Int.
            activity.tvSyncSubtitle.setTextColor(0xFFFF4C4C.toInt())
        }
    }
}
