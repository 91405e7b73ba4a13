/*
 * Gson model of a user profile reply, with snake_case JSON keys mapped to camelCase properties. It
 * carries premium_status and is_premium as two separate flags. Only email and
 * subscription_expiration are declared nullable, and timestamps stay raw strings.
 */
package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UserProfile(
    @SerializedName("user_id") val userId: String,
    @SerializedName("email") val email: String?,
    @SerializedName("provider") val provider: String,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("last_login") val lastLogin: String,
    @SerializedName("premium_status") val premiumStatus: Boolean,
    @SerializedName("subscription_expiration") val subscriptionExpiration: String?,
    @SerializedName("linked_devices_count") val linkedDevicesCount: Int,
    @SerializedName("is_premium") val isPremium: Boolean
)
