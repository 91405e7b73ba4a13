/*
 * Checks BillingConnection's entitlement flow against the stub backend: the subscription status is
 * asked first, and the device's server-side trial decides only when that answer is not "paid".
 * Each test writes a fresh random device id into secure prefs before any call, so the backend sees
 * an unknown device and the first check registers it. Trials are charged per draft signature, and
 * answers are cached for a window that the tests age by editing cachedAt.
 */
package unnamed

import android.app.Application
import com.quaretro.assistant.AccountTestSupport
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.UUID

/** The entitlement check against the stub backend: subscription first, then the device's server trials. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingConnectionTest {

    private val backend = AccountTestSupport.backend()
    private val device = "device-" + UUID.randomUUID()
    /**
     * commit() writes synchronously, so the random device id is in place before the first
     * entitlement call reads it. A fixed id would let trials used by one test carry over into the
     * next.
     */
    private val billing = BillingConnection(RuntimeEnvironment.getApplication()).also {
        it.securePrefs.prefs.edit().putString("device_uuid", device).commit()
    }

    /**
     * Keeps only the requests made after the given count and strips the API prefix, so an
     * assertion sees just the calls that one step made.
     */
    private fun paths(since: Int) = backend.requests().drop(since).map { it.path.removePrefix("/api/v1/") }

    /**
     * The signature is set first because consumeTrial charges once per draft: repeating a
     * signature, as the second test does, takes no further trial.
     */
    private suspend fun use(draft: String): Boolean {
        billing.securePrefs.setLastDraftSignature(draft)
        return billing.consumeTrial(device)
    }

    @Test
    fun aNewDeviceGetsTheServersTrialsEachUseTakesOneThenItExpires() = runBlocking {
        val mark = backend.requests().size
        assertEquals(AuthState.ServerTrial(3), billing.getCachedSubscription())
        // Unknown to the server: the device registers, and its token goes with the later calls.
        assertEquals(listOf("subscription/status", "device/trial", "device/register"), paths(mark))

        assertTrue(use("draft-1"))
        assertEquals(AuthState.ServerTrial(2), billing.getCachedSubscription())
        assertTrue(use("draft-2"))
        assertTrue(use("draft-3"))
        // Three uses starting from ServerTrial(3) leave none, and that reads as
        // SubscriptionExpired rather than ServerTrial(0).
        assertEquals(AuthState.SubscriptionExpired, billing.getCachedSubscription())
        assertFalse(use("draft-4"))
        assertEquals(0, billing.securePrefs.prefs.getInt("server_trials_left", -1))
        assertFalse(billing.securePrefs.isPro)
    }

    @Test
    fun theSameDraftIsChargedOnceAndAnswersAreCachedFor45Seconds() = runBlocking {
        assertEquals(AuthState.ServerTrial(3), billing.getCachedSubscription())
        val mark = backend.requests().size
        assertEquals(AuthState.ServerTrial(3), billing.getCachedSubscription())
        assertEquals(emptyList<String>(), paths(mark))

        assertTrue(use("draft-a"))
        assertTrue(use("draft-a"))
        assertEquals(AuthState.ServerTrial(2), billing.getCachedSubscription())

        // Moving the timestamp back by the full 45 seconds makes the cached answer stale, so the
        // next call goes to the backend and meets the injected failure.
        billing.cachedAt -= 45_000L
        backend.failNext("device/trial", 500, null)
        assertEquals(AuthState.NetworkError, billing.getCachedSubscription())
    }

    @Test
    fun subscriptionAnswersDecideBeforeTheTrial() = runBlocking {
        billing.securePrefs.setPro(true)
        backend.failNext("subscription/status", 503, null)
        assertEquals(AuthState.NetworkError, billing.checkEntitlement())
        // A server error is not a refusal: the stored pro flag survives, and the result is
        // NetworkError rather than a trial state.
        assertTrue(billing.securePrefs.isPro)

        // A refusal is a plain "not paid": the flag is cleared and the trial decides.
        backend.failNext("subscription/status", 401, null)
        assertEquals(AuthState.ServerTrial(3), billing.checkEntitlement())
        assertFalse(billing.securePrefs.isPro)
    }

    @Test
    fun aRefusedDeviceTokenIsRenewedByRegisteringAgain() = runBlocking {
        assertEquals(AuthState.ServerTrial(3), billing.checkEntitlement())
        // The backend does not know this token, yet the check below still arrives at the trial
        // state.
        billing.securePrefs.prefs.edit().putString("pik_device_token", "dt.stale").commit()
        assertEquals(AuthState.ServerTrial(3), billing.checkEntitlement())

        billing.securePrefs.prefs.edit().putString("pik_device_token", "dt.stale").commit()
        val mark = backend.requests().size
        assertTrue(use("draft-t"))
        // One refused useTrial causes one new registration and one retry with the fresh token, so
        // exactly three calls are made, in this order.
        assertEquals(listOf("device/useTrial", "device/register", "device/useTrial"), paths(mark))
    }
}
