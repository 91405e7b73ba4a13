/*
 * Answers an OkHttp auth challenge by refreshing the access token and retrying the failed request
 * with a new Bearer header. Both tokens come from the secure preferences store. Refreshes are
 * serialized on this instance, so concurrent failures trigger one refresh call. Returning null
 * tells OkHttp to give up and deliver the original response.
 */
package com.quaretro.assistant.data.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import unnamed.SecurePrefsStore

class TokenAuthenticator(
    private val prefsProvider: () -> SecurePrefsStore?,
    private val getApi: () -> ApiV1Service
) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        // With no store available there are no tokens to refresh, so no retry is attempted.
        val prefs = prefsProvider() ?: return null
        val currentToken = prefs.getAuthToken()
        val refreshToken = prefs.prefs.getString("refresh_token", null)
        if (refreshToken.isNullOrEmpty()) return null
        // The refresh endpoint's own failure is never retried, so a rejected refresh cannot loop
        // back into this method.
        if (response.request.url.toString().contains("auth/refresh")) return null
        synchronized(this) {
            // Another request may already have refreshed the token meanwhile
            val latestToken = prefs.getAuthToken()
            if (latestToken != null && latestToken != currentToken) {
                return response.request.newBuilder()
                    .header("Authorization", "Bearer $latestToken").build()
            }
            return try {
                // authenticate must return synchronously, so this thread blocks until the suspend
                // refresh call completes.
                val auth = runBlocking(Dispatchers.IO) {
                    getApi().authRefresh(RefreshRequest(refreshToken))
                }
                // Both new tokens are stored before the retry, so later requests and refreshes use
                // them.
                prefs.prefs.edit().putString("auth_token", auth.accessToken).apply()
                prefs.prefs.edit().putString("refresh_token", auth.refreshToken).apply()
                response.request.newBuilder()
                    .header("Authorization", "Bearer ${auth.accessToken}").build()
            } catch (e: Exception) { e.printStackTrace(); null }
        }
    }
}
