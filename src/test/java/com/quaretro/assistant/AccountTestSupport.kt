/*
 * Helpers shared by the account tests. backend() starts the shared stub backend and points
 * RetrofitClient's auth at a new SecurePrefsStore, signIn runs the e-mail login and verify calls
 * and stores the tokens they return, and waitUntil polls a condition while pumping the main
 * looper. Call backend() before signIn, because signIn uses RetrofitClient's v1 API and reads the
 * issued code from the backend.
 */
package com.quaretro.assistant

import android.os.Looper
import com.quaretro.assistant.data.api.AuthLoginRequest
import com.quaretro.assistant.data.api.AuthVerifyRequest
import com.quaretro.assistant.data.api.RetrofitClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend
import unnamed.SecurePrefsStore

/** What the account and trial tests share: the app's prefs set up as App does, against the stub backend. */
object AccountTestSupport {

    /** The stub backend, with RetrofitClient reading the tokens from the secure prefs (App.onCreate's setupAuth). */
    fun backend(): StubBackend {
        val backend = TestEnv.backend()
        RetrofitClient.INSTANCE.setupAuth(prefs())
        return backend
    }

    fun prefs() = SecurePrefsStore(RuntimeEnvironment.getApplication())

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    fun waitUntil(what: String, condition: () -> Boolean) {
        // Fifteen-second deadline. Each pass idles the main looper so posted callbacks run, then
        // sleeps 10 ms, which allows about 1500 checks before fail().
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    /** A signed-in session as AuthActivity leaves it: tokens and the account id in the secure prefs. */
    fun signIn(backend: StubBackend, email: String) = runBlocking {
        val api = RetrofitClient.INSTANCE.v1Instance
        api.authLogin(AuthLoginRequest("email", email))
        val auth = api.authVerify(AuthVerifyRequest(email, backend.lastCodeFor(email)))
        // commit() writes synchronously, so the session is already stored when signIn returns.
        prefs().prefs.edit().putString("auth_token", auth.accessToken).putString("refresh_token", auth.refreshToken)
            .putString("account_user_id", auth.user?.userId).commit()
        auth
    }
}
