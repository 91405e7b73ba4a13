/*
 * Sends Google-credential and email login requests to the backend through apiService.authLogin, as
 * AuthActivity extension functions. The network call runs on Dispatchers.IO, and the response is
 * handled back in the caller's context. On the Google path, any failure signs out of Google and
 * shows the error view. On the email path, a successful reply without an access token means a code
 * was sent, and HTTP 429 is read as a code already sent. Each path clears its loading flag in
 * finally.
 */
package unnamed

import android.util.Log
import android.widget.Toast
import com.dewise.assistant.R
import com.quaretro.assistant.AuthActivity
import com.quaretro.assistant.data.api.AuthLoginRequest
import com.quaretro.assistant.data.api.AuthLoginResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

private suspend fun AuthActivity.authLoginWithGoogle(credential: String): Response<AuthLoginResponse> {
    // The Google request passes null as the second field and the credential as the third. The
    // email request omits the third argument and relies on its default.
    val request = AuthLoginRequest("google", null, credential)
    return apiService.authLogin(request)
}

internal suspend fun AuthActivity.loginWithGoogle(credential: String) {
    try {
        // Отправляем credential на бэкенд
        val response = withContext(Dispatchers.IO) { authLoginWithGoogle(credential) }
        val body = response.body()

        // A non-2xx status and an empty body are both treated as failure. Either way, the local
        // Google sign-in is undone before the error is shown.
        if (!response.isSuccessful || body == null) {
            Log.e("AuthActivity", "Ошибка бэкенда: ${response.message()}")
            Toast.makeText(this@loginWithGoogle, R.string.auth_google_failed, Toast.LENGTH_SHORT).show()
            signOutGoogle()
            showDewiError()
            return
        }

        val accessToken = body.accessToken
        if (accessToken == null) {
            Log.e("AuthActivity", "Ошибка: токен пуст")
            Toast.makeText(this@loginWithGoogle, R.string.auth_google_failed, Toast.LENGTH_SHORT).show()
            signOutGoogle()
            showDewiError()
            return
        }

        Log.d("AuthActivity", "Токен получен и сохранён")
        completeSignIn(accessToken, body.refreshToken, body.user, null)

    } catch (e: Exception) {
        Log.e("AuthActivity", "Ошибка сети при входе через Google: ${e.message}")
        Toast.makeText(this@loginWithGoogle, R.string.auth_network_error, Toast.LENGTH_SHORT).show()
        signOutGoogle()
        showDewiError()
    } finally {
        // finally also runs after the early returns above, so the Google loading state is reset on
        // every exit path.
        setGoogleLoading(false)
    }
}

private suspend fun AuthActivity.authLoginWithEmail(email: String): Response<AuthLoginResponse> {
    val request = AuthLoginRequest("email", email)
    return apiService.authLogin(request)
}

internal suspend fun AuthActivity.loginWithEmail(email: String) {
    try {
        val response = withContext(Dispatchers.IO) { authLoginWithEmail(email) }
        if (!response.isSuccessful) {
            // On 429, codeSent picks the branch. The first time, the send time is recorded,
            // attemptsLeft is reset to 5 and code entry opens. After that, only the resend timer
            // restarts.
            if (response.code() == 429) {
                // Код уже отправлен: если код уже отправлялся — запускаем таймер повторной отправки,
                // иначе запоминаем время отправки и сбрасываем счётчик попыток.
                val toastRes = if (codeSent) R.string.auth_resend_too_soon else R.string.auth_code_already_sent
                Toast.makeText(this@loginWithEmail, toastRes, Toast.LENGTH_LONG).show()
                if (codeSent) {
                    startResendTimer()
                } else {
                    codeSentAt = System.currentTimeMillis()
                    attemptsLeft = 5
                    showCodeInput(email)
                }
            } else {
                Toast.makeText(this@loginWithEmail, R.string.auth_network_error, Toast.LENGTH_SHORT).show()
                showDewiError()
            }
            return
        }
        val body = response.body()
        // A successful response with a null body or a null token is taken to mean a code was
        // emailed, not that the user is logged in.
        if (body?.accessToken == null) {
            AuthActivity.onCodeSendSuccess(this, email)
            return
        }
        // The email is passed as the last argument, where the Google path passes null.
        completeSignIn(body.accessToken, body.refreshToken, body.user, email)
    } catch (e: Exception) {
        Log.e("AuthActivity", "Ошибка сети: ${e.message}")
        Toast.makeText(this@loginWithEmail, R.string.auth_network_error, Toast.LENGTH_SHORT).show()
        showDewiError()
    } finally {
        // This resets the general loading flag, not the Google one, on success, error or
        // exception.
        setLoading(false)
    }
}
