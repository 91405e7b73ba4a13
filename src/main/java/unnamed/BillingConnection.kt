/*
 * Holds the state that entitlement checks share: the prefs store, a SyncCoordinator built on the
 * same store, and the last AuthState with its timestamp. SyncCoordinator sends device/register and
 * wraps each response in a Fresh. On success it stores the device token and trial count. When the
 * server refuses the token, it clears it and registers again. AuthState, SubscriptionApiState and
 * Fresh are the values these steps pass around.
 */
package unnamed

import android.content.Context
import androidx.core.content.edit
import com.quaretro.assistant.data.api.DeviceRegisterRequest
import com.quaretro.assistant.data.api.DeviceRegisterResponse
import com.quaretro.assistant.data.api.DeviceTrialRequest
import com.quaretro.assistant.data.api.RetrofitClient

/**
 * The app's entitlement client: whether this user or device may use the assistant. Only the
 * server's answers decide it. The checks are its extension functions: checkEntitlement and
 * refreshEntitlement (EntitlementCheckCoroutine.kt), the 45 s cache getCachedSubscription
 * (SubscriptionCacheCoroutine.kt) and consumeTrial (CoroutineTask.kt).
 */
class BillingConnection(context: Context) {
    val securePrefs = SecurePrefsStore(context)

    /** Registers the device when the server does not know it, and renews its device token. */
    val syncCoordinator = SyncCoordinator(securePrefs)

    /** The last check's result and when it was taken, kept for 45 s by getCachedSubscription. */
    var cachedSubscription: AuthState? = null
    /**
     * Timestamp of cachedSubscription; 0 while nothing has been cached.
     */
    var cachedAt = 0L

    /**
     * One trial use per draft: the key is tied to the draft's signature, so the same draft sent
     * twice is charged once. Without a signature the request carries no key.
     */
    fun createTrialRequest(deviceId: String): DeviceTrialRequest {
        val draft = securePrefs.lastDraftSignature
        // Example: device "d1" and signature "a9f" give the key "d1:a9f". A blank signature,
        // including one of only spaces, gives null.
        return DeviceTrialRequest(deviceId, true, if (draft.isBlank()) null else "$deviceId:$draft")
    }
}

/** The outcome of an entitlement check. */
sealed class AuthState {
    /** The server reports a paid subscription. */
    object IsPremium : AuthState()

    /** Not paid, and the device still has server-side trials. */
    data class ServerTrial(val trialsLeft: Int) : AuthState()

    /** Not paid and no trials left (or the trial lookup was refused). */
    object SubscriptionExpired : AuthState()

    /** No usable answer: no connection, a 5xx, or an empty body. */
    object NetworkError : AuthState()
}

/** How the server answered one entitlement request. */
enum class SubscriptionApiState { OK, SERVER_FAILURE, CLIENT_REFUSAL }

/** One device/register answer: the HTTP code, the error body of a refusal, the device on success. */
class Fresh(val snapshot: Int, val body: String?, val device: DeviceRegisterResponse?)

/** Device registration (POST device/register); sync() runs it through runSync in CoroutineTask.kt. */
class SyncCoordinator(private val securePrefs: SecurePrefsStore) {

    /** One registration request; null when it could not be made. */
    suspend fun fetch(): Fresh? = try {
        val response = RetrofitClient.INSTANCE.v1Instance
            .registerDevice(DeviceRegisterRequest(securePrefs.getOrCreateDeviceUuid()))
        // The error body is read only for a failed response. Retrofit's body() is null for a
        // failed response, so device is then null and handleFreshSnapshot returns false.
        Fresh(response.code(), if (response.isSuccessful) null else response.errorBody()?.string(), response.body())
    } catch (e: Exception) {
        // Any thrown exception, such as a network failure, ends as null instead of reaching the
        // caller.
        null
    }

    /** A refusal of the device token (the server asks to register again). */
    fun shouldRetry(code: Int, errorBody: String?): Boolean =
        (code == 401 || code == 403) && errorBody?.contains("token", ignoreCase = true) == true

    /** Stores the device token and the trial count of a registration; false when there is none. */
    fun handleFreshSnapshot(snapshot: Fresh?): Boolean {
        // A null snapshot, or one without a device body, stops here with nothing written.
        val device = snapshot?.device ?: return false
        // core-ktx edit uses apply by default, so the values are visible in memory at once and
        // reach disk later.
        securePrefs.prefs.edit {
            // A missing token keeps the stored one. The trial count is always overwritten, so an
            // answer with 0 trials replaces the old count.
            device.deviceToken?.let { putString("pik_device_token", it) }
            putInt("server_trials_left", device.remainingTrials)
        }
        return true
    }

    suspend fun sync(): Boolean = runSync()

    /** Drops the refused device token and registers again for a new one. */
    suspend fun refreshToken(): Boolean {
        // The token is removed before sync runs, whatever sync then returns.
        securePrefs.prefs.edit { remove("pik_device_token") }
        return sync()
    }
}
