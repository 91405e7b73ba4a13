/*
 * Gson model of a subscription status reply, with snake_case JSON keys mapped to properties; @Keep
 * stops shrinking from stripping or renaming it.
 */
package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SubscriptionStatusResponse(
    @SerializedName("status") val status: String,
    @SerializedName("expires_at") val expiresAt: String? = null,
    @SerializedName("premium_status") val premiumStatus: Boolean = false
)
