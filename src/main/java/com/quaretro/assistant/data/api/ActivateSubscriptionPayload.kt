/*
 * Gson request body that sends a purchase provider, purchase token and tier as snake_case JSON.
 */
package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Keep stops shrinking from renaming the fields Gson reads.
 */
@Keep
data class ActivateSubscriptionPayload(
    @field:JsonFieldName("purchase_provider") val purchaseProvider: String,
    @field:JsonFieldName("purchase_token") val purchaseToken: String,
    @field:JsonFieldName("tier") val tier: String,
)
