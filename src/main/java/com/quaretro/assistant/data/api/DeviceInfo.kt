/*
 * Holds one device record parsed by Gson, each property bound to its snake_case JSON key.
 */
package com.quaretro.assistant.data.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Keep preserves these reflected property names under shrinking; timestamps stay unparsed strings.
 */
@Keep
data class DeviceInfo(
    @JsonName("device_uuid") val deviceUuid: String,
    @JsonName("user_id") val userId: String?,
    @JsonName("device_name") val deviceName: String?,
    @JsonName("platform") val platform: String?,
    @JsonName("last_online") val lastOnline: String?,
    @JsonName("created_at") val createdAt: String?,
    @JsonName("remaining_trials") val remainingTrials: Int,
    @JsonName("last_activity") val lastActivity: String?
)
