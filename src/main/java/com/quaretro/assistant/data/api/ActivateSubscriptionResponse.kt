/*
 * Gson model for the subscription activation reply, mapping snake_case JSON keys onto properties.
 */
package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * The names sit on the backing fields, where Gson looks, and expiresAt stays an unparsed string.
 */
@Keep
data class ActivateSubscriptionResponse(
    @field:JsonFieldName("status") val status: String,
    @field:JsonFieldName("message") val message: String,
    @field:JsonFieldName("subscription_id") val subscriptionId: String,
    @field:JsonFieldName("expires_at") val expiresAt: String,
    @field:JsonFieldName("premium_status") val premiumStatus: Boolean,
)
