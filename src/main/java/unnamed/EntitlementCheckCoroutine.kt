/*
 * Decides the user's access on a BillingConnection. checkEntitlement first checks the paid
 * subscription and stores the pro flag through securePrefs. If the user is not premium, it looks
 * up the device trial by UUID, retrying once after syncCoordinator.sync when shouldRetry approves.
 * Both steps sort responses into OK, SERVER_FAILURE or CLIENT_REFUSAL, and server failures or
 * thrown exceptions become NetworkError. The trial count is kept in prefs under
 * server_trials_left, which is written on a registered answer and read back after a sync.
 * refreshEntitlement repeats only the subscription step and returns a Boolean.
 */
package unnamed

import android.util.Log
import androidx.core.content.edit
import com.quaretro.assistant.data.api.RetrofitClient.INSTANCE as RetrofitClient

// ── Проверка доступа ──────────────────────────────────────────────────────

/**
 * Проверяет доступ в ДВА шага:
 *
 * ШАГ 1 — [fetchSubscriptionStatus]
 *   Проверяет активную подписку на сервере.
 *   Если PREMIUM → сохраняем флаг, возвращаем IsPremium.
 *
 * ШАГ 2 — [fetchDeviceTrial]
 *   Проверяет trial-регистрацию по device_uuid.
 *   Если device не зарегистрирован → синхронизируем и берём сохранённый остаток попыток.
 *   Если попыток не осталось → SubscriptionExpired.
 *   Если trial активен → ServerTrial(trialsLeft).
 *
 * При недоступности сети → возвращаем NetworkError.
 */
internal suspend fun BillingConnection.checkEntitlement(): AuthState {
    // ШАГ 1: Проверяем платную подписку
    try {
        // The result is a Retrofit Response, so error statuses come back as values; only transport
        // failures reach the catch.
        val response = RetrofitClient.v1Instance.fetchSubscriptionStatus()

        // успешный ответ без тела считаем сбоем сервера
        val apiState: SubscriptionApiState = if (response.isSuccessful && response.body() != null)
                                SubscriptionApiState.OK
                            else if (response.code() >= 500 || response.isSuccessful)
                                SubscriptionApiState.SERVER_FAILURE
                            else
                                SubscriptionApiState.CLIENT_REFUSAL

        val isPremium = when (apiState) {
            SubscriptionApiState.OK -> response.body()!!.let {
                it.premiumStatus || it.status == "PREMIUM"
            }
            // Returns before setPro, so the stored pro flag keeps its old value on a server
            // failure.
            SubscriptionApiState.SERVER_FAILURE -> {
                Log.w("EntitlementManager", "Сервер вернул ${response.code()} по подписке — считаем сбоем связи")
                return AuthState.NetworkError
            }
            // A refusal counts as not premium: the flag is cleared and the trial step still runs.
            SubscriptionApiState.CLIENT_REFUSAL -> false
        }

        if (isPremium) { securePrefs.setPro(true); return AuthState.IsPremium }
        securePrefs.setPro(false)
    } catch (e: Exception) {
        Log.e("EntitlementManager", "Сеть недоступна при проверке подписки", e)
        return AuthState.NetworkError
    }

    // ШАГ 2: Проверяем trial по device_uuid
    return try {
        var response = RetrofitClient.v1Instance.fetchDeviceTrial(securePrefs.getOrCreateDeviceUuid())

        // shouldRetry gets the status code and the raw error body. If it approves, the request is
        // repeated once after sync, and the second response is used whatever its outcome, even if
        // the sync failed.
        if (!response.isSuccessful &&
            syncCoordinator.shouldRetry(response.code(), response.errorBody()?.string())) {
            syncCoordinator.sync()
            response = RetrofitClient.v1Instance.fetchDeviceTrial(securePrefs.getOrCreateDeviceUuid())
        }

        val apiState: SubscriptionApiState = if (response.isSuccessful && response.body() != null)
                                SubscriptionApiState.OK
                            else if (response.code() >= 500 || response.isSuccessful)
                                SubscriptionApiState.SERVER_FAILURE
                            else
                                SubscriptionApiState.CLIENT_REFUSAL

        when (apiState) {
            SubscriptionApiState.OK -> {
                val trial = response.body()!!
                // A null registered counts as registered; only an explicit false takes the sync
                // path.
                when (trial.registered != false) {
                    true  -> {
                        val trialsLeft = trial.remainingTrials
                        // Stored so that the unregistered branch, which reads this key after sync,
                        // sees the latest server count.
                        securePrefs.prefs.edit { putInt("server_trials_left", trialsLeft) }
                        // Example: 3 remaining gives ServerTrial(3); 0 or a negative count gives
                        // SubscriptionExpired.
                        if (trialsLeft > 0) AuthState.ServerTrial(trialsLeft)
                        else               AuthState.SubscriptionExpired
                    }
                    false -> {
                        val synced = syncCoordinator.sync()
                        if (!synced) return AuthState.NetworkError
                        // Defaults to 0 when nothing was ever stored, which leads to
                        // SubscriptionExpired.
                        val leftAfterSync = securePrefs.prefs.getInt("server_trials_left", 0)
                        if (leftAfterSync > 0) AuthState.ServerTrial(leftAfterSync)
                        else                   AuthState.SubscriptionExpired
                    }
                }
            }
            // A refused trial lookup, such as a 404, means expired rather than a network problem.
            SubscriptionApiState.CLIENT_REFUSAL -> AuthState.SubscriptionExpired
            SubscriptionApiState.SERVER_FAILURE -> {
                Log.w("EntitlementManager", "Сервер вернул ${response.code()} по trial — считаем сбоем связи")
                AuthState.NetworkError
            }
        }
    } catch (e: Exception) {
        Log.e("EntitlementManager", "Сеть недоступна при проверке trial", e)
        AuthState.NetworkError
    }
}

/**
 * Только проверка платной подписки (без trial-шага).
 */
internal suspend fun BillingConnection.refreshEntitlement(): Boolean {
    // A premium answer stores true, and a 4xx stores false. A 5xx, an empty 2xx, a 3xx or a thrown
    // exception return false but leave the stored flag unchanged; for example, 502 returns false
    // and keeps the flag.
    return try {
        val response = RetrofitClient.v1Instance.fetchSubscriptionStatus()
        if (response.isSuccessful && response.body() != null) {
            val isPremium = response.body()!!.premiumStatus
                || response.body()!!.status == "PREMIUM"
            securePrefs.setPro(isPremium)
            isPremium
        } else {
            if (response.code() in 400..499) securePrefs.setPro(false)
            false
        }
    } catch (e: Exception) {
        Log.e("EntitlementManager", "Сеть недоступна при проверке подписки", e)
        false
    }
}
