/*
 * Serves the last entitlement result for 45 seconds from cached fields, otherwise reruns the full
 * check on the IO dispatcher.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ── Кеш подписки ─────────────────────────────────────────────────────────

/**
 * Возвращает AuthState с кешированием на 45 секунд.
 */
internal suspend fun BillingConnection.getCachedSubscription(): AuthState {
    val now = System.currentTimeMillis()
    cachedSubscription?.let { cached ->
        if (now - cachedAt < 45_000L) return cached
    }
    // Every result is cached, NetworkError included.
    val state = withContext(Dispatchers.IO) { checkEntitlement() }
    cachedSubscription = state
    cachedAt           = now
    return state
}
