package unnamed

import com.quaretro.assistant.data.api.RetrofitClient
import com.quaretro.assistant.data.api.UpdateProfilePayload

/** Fetches the user profile. */
suspend fun fetchUserProfile() = RetrofitClient.v1Instance.fetchUserProfile(UpdateProfilePayload())

/** Fetches the subscription status. */
suspend fun fetchSubscriptionStatus() = RetrofitClient.v1Instance.getSubscriptionStatus()

/** Deletes the account and reports whether the request succeeded. */
suspend fun deleteAccount() = RetrofitClient.v1Instance.deleteAccount().isSuccessful
