/*
 * Turns the update API response into UpdateUnavailable, NoUpdate or UpdateAvailable, and rechecks
 * Pro status for UpgradeProActivity. activateProFromBilling asks BillingConnection on the IO
 * dispatcher, then updates isPro, the banner and the activity result on the caller's context;
 * UpgradeProTask runs that recheck.
 */
package unnamed

import android.app.Activity
import android.widget.Toast
import com.dewise.assistant.R
import com.quaretro.assistant.AuthActivity
import com.quaretro.assistant.OverlayService
import com.quaretro.assistant.UpgradeProActivity
import com.quaretro.assistant.data.api.RetrofitClient.INSTANCE as RetrofitClient
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

suspend fun fetchAppUpdate(): UpdateCheckResult {
    // A thrown failure becomes null, so a failure, an unsuccessful response or an empty body all
    // return UpdateUnavailable.
    val result = runCatching { RetrofitClient.v1Instance.getAppUpdate() }.getOrNull()
    val info = result
        ?.takeIf { it.isSuccessful }
        ?.body()
        ?: return UpdateUnavailable

    if (info.versionCode > 4) {
        // Ссылка на APK должна разбираться как HTTPS-адрес
        val apkUrl = info.apkUrl.toHttpUrlOrNull()
        // An update is offered only if the APK link parses as HTTPS and sha256 matches
        // AppUpdater.HASH_PATTERN; anything else returns NoUpdate.
        if (apkUrl != null && apkUrl.isHttps && AppUpdater.HASH_PATTERN.matches(info.sha256) && info.versionCode > 0) {
            return UpdateAvailable(UpdateInfo(info))
        }
    }
    return NoUpdate
}

suspend fun AuthActivity.fetchSubscriptionStatus() = apiService.getSubscriptionStatus()

fun OverlayService.showTrialsLeft(trialsLeft: Int) {
    Toast.makeText(this, getString(R.string.entitlement_trials_left, trialsLeft), Toast.LENGTH_SHORT).show()
}

suspend fun UpgradeProActivity.activateProFromBilling() {
    val isPurchased = try {
        val billing = BillingConnection(this)
        when (withContext(Dispatchers.IO) { billing.checkEntitlement() }) {
            AuthState.IsPremium -> true
            // A network error or exception leaves isPro unchanged, so a bad connection never
            // downgrades the user.
            AuthState.NetworkError -> return
            is AuthState.ServerTrial, AuthState.SubscriptionExpired -> false
        }
    } catch (e: Exception) {
        return  // игнорируем ошибки при проверке покупки
    }
    // Nothing changes when the answer matches isPro, so repeated checks show no duplicate toast.
    if (isPurchased != isPro) {
        val wasFree = !isPro
        isPro = isPurchased
        refreshBanner()
        // Only a free-to-Pro change toasts and sets RESULT_OK; a Pro-to-free change just refreshes
        // the banner.
        if (isPurchased && wasFree) {
            Toast.makeText(this, getString(R.string.purchase_activated), Toast.LENGTH_LONG).show()
            setResult(Activity.RESULT_OK)
        }
    }
}

/**
 * The coroutine body UpgradeProActivity launches on create and resume: the Pro recheck
 * (activateProFromBilling, the only kind it is built with).
 */
class UpgradeProTask(
    private val activity: UpgradeProActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.activateProFromBilling()
}
