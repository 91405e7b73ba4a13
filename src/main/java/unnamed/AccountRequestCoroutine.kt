package unnamed

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.quaretro.assistant.AuthActivity
import com.quaretro.assistant.data.api.RetrofitClient.INSTANCE as RetrofitClient
import com.quaretro.assistant.data.api.UpdateProfilePayload

/** Fetches the user profile. */
suspend fun fetchUserProfile() = RetrofitClient.v1Instance.fetchUserProfile(UpdateProfilePayload())

/** Fetches the subscription status. */
suspend fun fetchSubscriptionStatus() = RetrofitClient.v1Instance.getSubscriptionStatus()

/** Deletes the account and reports whether the request succeeded. */
suspend fun deleteAccount() = RetrofitClient.v1Instance.deleteAccount().isSuccessful

/**
 * Signs out (Settings and Profile): clears the session but keeps the device ids, so the device's
 * trials stay bound to it, signs out of Google, and opens the sign-in screen as the only screen.
 */
fun signOut(activity: Activity) {
    SecurePrefsStore(activity).resetPreservingIds()
    GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
    activity.startActivity(Intent(activity, AuthActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    })
    activity.finish()
}
