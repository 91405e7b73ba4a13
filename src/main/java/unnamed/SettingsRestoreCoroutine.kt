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
 * Restore purchases (Settings): asks the server for the subscription (refreshEntitlement stores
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
        val isPro = withContext(Dispatchers.IO) { BillingConnection(settings).refreshEntitlement() }
        settings.showToast(settings.getString(if (isPro) R.string.restore_pro_found else R.string.restore_not_found))
        progress?.visibility = View.GONE
        icon?.visibility = View.VISIBLE
        subtitle?.setText(R.string.restore_subtitle)
        settings.rowRestore.isClickable = true
        settings.restoring = false
    }
}
