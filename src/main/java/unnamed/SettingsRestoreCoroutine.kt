/*
 * Runs the restore-purchases check. The entitlement request runs on the IO dispatcher, and the
 * code after withContext resumes on the launching dispatcher to update views. It must therefore be
 * launched from a main-thread scope. The answer picks a toast message, then the row's progress,
 * icon, subtitle and click lock are put back.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.dewise.assistant.R
import com.quaretro.assistant.SettingsActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Restore purchases (Settings): asks the server for the subscription (checkEntitlement stores
 * the answer), shows the result and gives the row back. The row was locked and its progress
 * shown by SettingsClickListener before the launch.
 */
class SettingsRestoreCoroutine(
    private val settings: SettingsActivity,
    private val progress: View?,
    private val icon: View?,
    private val subtitle: TextView?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A failed check reads as one; "not found" only on a definite not-Pro answer.
        val message = when (withContext(Dispatchers.IO) { BillingConnection(settings).checkEntitlement() }) {
            AuthState.IsPremium -> R.string.restore_pro_found
            AuthState.NetworkError -> R.string.entitlement_network_error
            is AuthState.ServerTrial, AuthState.SubscriptionExpired -> R.string.restore_not_found
        }
        settings.showToast(settings.getString(message))
        // The reset runs whatever the answer: it hides the progress, shows the icon again,
        // restores the subtitle, and makes the row clickable with restoring false so the lock is
        // undone.
        progress?.visibility = View.GONE
        icon?.visibility = View.VISIBLE
        subtitle?.setText(R.string.restore_subtitle)
        settings.rowRestore.isClickable = true
        settings.restoring = false
    }
}
