/*
 * Verifies an emailed sign-in code for AuthActivity. The server call runs on the IO dispatcher,
 * and on success both tokens and the user profile go to completeSignIn. Each kind of failure leads
 * to its own message and form state, and setLoading(false) runs on every exit.
 */
package unnamed

import android.util.Log
import android.widget.Toast
import com.dewise.assistant.R
import com.quaretro.assistant.AuthActivity
import com.quaretro.assistant.data.api.AuthVerifyRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Проверяет код через сервер.
 * authVerify() возвращает AuthResponse(accessToken, refreshToken, user) —
 * все три поля передаются дальше в completeSignIn().
 */
internal suspend fun AuthActivity.verifyCode(code: String, email: String) {
    try {
        // Only the request leaves the caller's context; the toasts and form calls below run back
        // on it.
        val response = withContext(Dispatchers.IO) {
            apiService.authVerify(AuthVerifyRequest(email = email, code = code))
        }
        Log.d("AuthActivity",
            "Успешная авторизация")
        completeSignIn(
            jwtToken      = response.accessToken,
            refreshToken = response.refreshToken,
            profile       = response.user,
            fallbackEmail = email
        )
    } catch (e: HttpException) {
        // Reached when the server answers with a non-2xx status. A 429 resets the form, and any
        // other code is judged by the age of the code.
        when (e.code()) {
            429  -> {                                // лимит попыток
                Toast.makeText(this,
                    R.string.auth_attempts_exhausted, Toast.LENGTH_LONG).show()
                resetForm(showError = true)
            }
            else -> {
                // код действует 10 минут с момента отправки
                if (codeSentAt > 0 &&
                    System.currentTimeMillis() - codeSentAt > 600_000L) {
                    Toast.makeText(this,
                        R.string.auth_code_expired, Toast.LENGTH_LONG).show()
                    resetForm(showError = true)
                } else {
                    AuthActivity.onWrongCode(this) // неверный код
                }
            }
        }
    } catch (e: Exception) {
        // A screen left during the request cancels the job: nothing is shown there.
        if (e is CancellationException) throw e
        Log.e("AuthActivity",
            "Ошибка верификации: ${e.message}")
        Toast.makeText(this,
            R.string.auth_network_error, Toast.LENGTH_SHORT).show()
        showDewiError()
    } finally {
        // Also runs when the cancellation is rethrown, so the loading state never stays on.
        setLoading(false)
    }
}
